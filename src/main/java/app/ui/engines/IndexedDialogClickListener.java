package app.ui.engines;

import android.content.DialogInterface;

import app.speaker2.SpeakerListAdapter;

import z1.J_2;

public final class IndexedDialogClickListener implements android.content.DialogInterface.OnClickListener {

    public final int kind;
    public final J_2 target;
    public final int index;

    public IndexedDialogClickListener(J_2 target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((EngineListAdapter) target).j(index);
                return;
            case 1:
                ((EngineListAdapter) target).j(index);
                return;
            default:
                ((SpeakerListAdapter) target).j(index);
                return;
        }
    }
}
