/*
 * Receives the outcome of editing a speaker row. A non-null result is a new speaker placed after
 * the edited one, both in the shown list and in the full list that is saved for the adapter's
 * group. Null means the captured speaker was changed in place, so it is saved. If its id changed,
 * pinned or favorite membership moves from the old id to the new one.
 */
package app.speaker2;

import java.util.List;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.speech.SpeakerConsumer;
import app.speech.SpeechCache;
import app.speech.TtsSynthesizer;
import app.speech.util.SpeakerCache;
import app.speech.util.SpeakerHelper;

import app.speech.files.SpeakerFileIndex;

public final class SpeakerEditCallback implements SpeakerConsumer {
    public final SpeakerListAdapter owner;
    public final SpeakerViewHolder2 holder;
    public final Speaker speaker;
    public final String originalId;
    public final String originalGroup;
    public final int position;

    public SpeakerEditCallback(SpeakerListAdapter owner, SpeakerViewHolder2 holder, Speaker speaker, String originalId, String originalGroup, int position) {
        this.owner = owner;
        this.holder = holder;
        this.speaker = speaker;
        this.originalId = originalId;
        this.originalGroup = originalGroup;
        this.position = position;
    }

    @Override
    public void handle(Speaker result) {
        SpeakerListAdapter adapter = this.owner;
        SpeakerViewHolder2 holder = this.holder;
        Speaker speaker = this.speaker;
        String originalId = this.originalId;
        String originalGroup = this.originalGroup;
        int position = this.position;
        if (result != null) {
            int insertAt = holder.getAdapterPosition() + 1;
            adapter.displayedSpeakers.add(insertAt, result);
            List all = adapter.speakers;
            // If the speaker is not in the full list, indexOf gives -1 and the new speaker goes to
            // the front.
            int indexOf = all.indexOf(speaker);
            all.add(indexOf + 1, result);
            SpeakerHelper.replaceSpeakers(adapter.group, adapter.speakers);
            adapter.notifyItemInserted(insertAt);
        } else {
            List list = adapter.speakers;
            // Locking SpeakerHelper.class keeps this save from interleaving with other code that
            // locks the same class.
            synchronized (SpeakerHelper.class) {
                if (speaker.id.equals(originalId)) {
                    SpeakerHelper.updateSpeaker(speaker);
                } else {
                    // With a changed id, the stored entry is rewritten using the original group,
                    // the group's whole list is saved again and the old id's cache entry is
                    // dropped.
                    SpeakerFileIndex idx = SpeakerFileIndex.getInstance(AppContext.getContext(), speaker.group);
                    idx.updateEntry(speaker, originalGroup);
                    SpeakerHelper.replaceSpeakers(adapter.group, list);
                    SpeakerCache.remove(originalId);
                }
            }
            if (!originalId.equals(speaker.id)) {
                // Pinned is checked first, so an id that is in both sets moves only in pinnedIds.
                if (adapter.pinnedIds.contains(originalId)) {
                    adapter.pinnedIds.remove(originalId);
                    adapter.pinnedIds.add(speaker.id);
                    SpeakerListAdapter.settings.setBlacklist(adapter.pinnedIds);
                    TtsSynthesizer.refreshAll();
                } else if (adapter.favoriteIds.contains(originalId)) {
                    adapter.favoriteIds.remove(originalId);
                    adapter.favoriteIds.add(speaker.id);
                    SpeakerListAdapter.settings.setWhitelist(adapter.favoriteIds);
                    TtsSynthesizer.refreshAll();
                }
            } else {
                SpeechCache.pendingQueue.add(originalId);
            }
            // position was captured when the edit began, not read from the holder now.
            adapter.notifyItemChanged(position);
        }
    }
}
