/*
 * Immutable record of one engine callback that TtsSession queues during pre-synthesis and later
 * replays through handleEvent.
 */
package app.tts4;

import codec.StringDecoder;
import android.os.Bundle;

import com.vivo.speechsdk.module.api.tts.AudioInfo;


public final class EventMessage {
    /**
     * 999 marks an audio frame carried in audioInfo; other values are engine event codes with
     * their Bundle.
     */
    public final int what;

    public final Bundle data;

    public final AudioInfo audioInfo;

    public EventMessage(int what, Bundle data, AudioInfo audioInfo) {
        this.what = what;
        this.data = data;
        this.audioInfo = audioInfo;
    }

    @Override
    public final String toString() {
        return new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.what).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.data).append("}").toString();
    }
}
