package app.ui.login;

import android.view.View;
import android.widget.TextView;

import recycler.ViewHolder;

public final class LogViewHolder extends ViewHolder {
    public TextView logText;

    public LogViewHolder(View itemView) {
        super(itemView);
    }
}
