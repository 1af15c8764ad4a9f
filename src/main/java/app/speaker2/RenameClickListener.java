package app.speaker2;

import android.content.DialogInterface;
import android.widget.EditText;

/** Confirms the voice name typed in the rename dialog of a speaker row. */
public final class RenameClickListener implements DialogInterface.OnClickListener {
    public final SpeakerListAdapter adapter;
    public final int kind;
    public final EditText input;
    public final SpeakerViewHolder2 holder;

    public RenameClickListener(SpeakerListAdapter adapter, int kind, EditText input, SpeakerViewHolder2 holder) {
        this.adapter = adapter;
        this.kind = kind;
        this.input = input;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SpeakerListAdapter.settings.setVoiceName(input.getText().toString());
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
