// Stand-in for the vendor on-device TTS JNI class (its native library can't be had here): the audio
// callback its callers implement.
package com.xiaomi.ai.local;

public class JniTts {
    public interface SynthesisCallback {
        /** One block of synthesized audio; finished is true on the last one. Returns non-zero to stop. */
        int onData(byte[] data, boolean finished);
    }
}
