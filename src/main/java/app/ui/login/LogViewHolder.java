package app.ui.login;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LogViewHolder extends RecyclerView.ViewHolder {
    public TextView logText;

    public LogViewHolder(View itemView) {
        super(itemView);
    }
}
