/*
 * Reacts to entries leaving a Guava cache, with the behaviour fixed by the constructor argument.
 * Kind 0 treats the removed key as a voice pair name and deletes that pair. Any other kind treats
 * the removed value as a Synthesizer and releases it, matching the started synthesizers that
 * SpeakerLoader's non-zero kind returns.
 */
package app.language;

import codec.StringDecoder;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import app.speech.Synthesizer;

public final class RemovalHandler implements RemovalListener {
    public final int kind;

    public RemovalHandler(int i) {
        this.kind = i;
    }

    @Override
    public final void onRemoval(RemovalNotification removalNotification) {
        switch (this.kind) {
            case 0:
                Object key = removalNotification.getKey();
                // A null key deletes nothing. Guava reports a null key when a weak key was
                // collected.
                if (key != null) {
                    org.fenvobex.selmevex.tts.role.VoicePair.delete(key.toString());
                    return;
                } else {
                    return;
                }
            default:
                Synthesizer synthesizer = (Synthesizer) removalNotification.getValue();
                if (synthesizer != null) synthesizer.release();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String removedKey = (String) removalNotification.getKey();
                StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
