/*
 * Null-tolerant helpers that halt an AudioTrack and swallow any Throwable, such as the
 * IllegalStateException thrown by an uninitialized track, so callers never need their own checks.
 */
package com.iflytek.tts.TtsService;

import codec.StringDecoder;
import android.media.AudioTrack;


public final class AudioTrackUtilKt {
    private static final String TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * stop() halts playback but, for a streaming track, lets already written data finish playing.
     */
    public static final void stopAudioTrack(AudioTrack audioTrack) {
        if (audioTrack == null) {
            return;
        }
        try {
            audioTrack.stop();
        } catch (Throwable th) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
    }

    public static final void stopAudioTrackImmediate(AudioTrack audioTrack) {
        if (audioTrack == null) {
            return;
        }
        try {
            // Pausing first matters: flush() discards queued data only while the track is paused
            // or stopped.
            audioTrack.pause();
            audioTrack.flush();
        } catch (Throwable th) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
