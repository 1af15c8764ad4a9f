/*
 * Dialog button handler that asks the adapter to rebind the row at index, so it is redrawn from
 * its current data. Kinds 0 and 1 expect an EngineListAdapter and any other kind a
 * SpeakerListAdapter; a mismatched adapter throws ClassCastException.
 */
package app.ui.engines;

import android.content.DialogInterface;

import app.speaker2.SpeakerListAdapter;

import androidx.recyclerview.widget.RecyclerView;

public final class IndexedDialogClickListener implements android.content.DialogInterface.OnClickListener {

    public final int kind;
    public final RecyclerView.Adapter target;
    public final int index;

    public IndexedDialogClickListener(RecyclerView.Adapter target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((EngineListAdapter) target).notifyItemChanged(index);
                return;
            case 1:
                ((EngineListAdapter) target).notifyItemChanged(index);
                return;
            default:
                ((SpeakerListAdapter) target).notifyItemChanged(index);
                return;
        }
    }
}
