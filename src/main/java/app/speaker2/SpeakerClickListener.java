/*
 * One listener class serves several buttons of a speaker row, picked by kind. Kind 0 hands the
 * row's speaker to the adapter's scope, kind 1 toggles its id in the adapter's selectedIds, and
 * every other kind calls togglePinned with the holder. Kinds 0 and 1 look the speaker up in
 * displayedSpeakers by the holder's current adapter position and ignore the click while that
 * position is -1.
 */
package app.speaker2;

import android.view.View;

import java.util.HashSet;

import org.fenvobex.selmevex.tts.speaker.Speaker;

public final class SpeakerClickListener implements View.OnClickListener {
    public final int kind;
    public final SpeakerListAdapter owner;
    public final SpeakerViewHolder2 holder;

    public SpeakerClickListener(SpeakerListAdapter owner, SpeakerViewHolder2 holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                SpeakerListAdapter adapter = this.owner;
                if (this.holder.getAdapterPosition() == -1) break;
                Speaker speaker = (Speaker) adapter.displayedSpeakers.get(this.holder.getAdapterPosition());
                adapter.scope.handle(speaker);
                break;
            case 1:
                SpeakerListAdapter adapter2 = this.owner;
                int position = this.holder.getAdapterPosition();
                if (position != -1) {
                    Speaker speaker2 = (Speaker) adapter2.displayedSpeakers.get(position);
                    String key = speaker2.id;
                    HashSet selectedIds = adapter2.selectedIds;
                    if (selectedIds.contains(key)) {
                        selectedIds.remove(key);
                    } else {
                        selectedIds.add(key);
                    }
                    // Rebinding only this row lets it show the new selection state.
                    adapter2.notifyItemChanged(position);
                    break;
                }
                break;
            case 2:
                this.owner.togglePinned(this.holder);
                break;
            default:
                this.owner.togglePinned(this.holder);
                break;
        }
    }
}
