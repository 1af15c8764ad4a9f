/*
 * Runnable that either deletes a file tree or re-keys the speakers of one source, depending on
 * mode. With a nonzero mode, target is a source key: its speakers are loaded, each id is rebuilt
 * with SpeakerHelper.buildSpeakerKey, the list is stored back, and EngineViewModel refreshes. With
 * mode 0, target is a path that is deleted recursively.
 */
package app.background;

import app.log.FileUtils;

import app.speaker2.EngineViewModel;

import app.speech.util.SpeakerHelper;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.fenvobex.selmevex.tts.speaker.Speaker;

public final class SpeakerSaveTask implements Runnable {
    public final int mode;
    public final String target;

    public SpeakerSaveTask(String target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.mode != 0) {
            String engineKey = this.target;
            List legacyList =SpeakerHelper.loadSpeakersForSource(engineKey);
            Iterator it = legacyList.iterator();
            while (it.hasNext()) {
                Speaker speaker = (Speaker) it.next();
                // Ids are rebuilt from each speaker before replaceSpeakers, so the stored list
                // carries the new ids.
                speaker.id = SpeakerHelper.buildSpeakerKey(speaker);
            }
            SpeakerHelper.replaceSpeakers(engineKey, legacyList);
            EngineViewModel.refreshAll();
            return;
        }
        FileUtils.deleteRecursively(new File(this.target));
    }
}
