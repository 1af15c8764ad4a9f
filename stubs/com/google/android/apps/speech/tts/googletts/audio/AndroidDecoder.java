// Stand-in for the offline voice engine's audio decoder (the engine is in no file here); the composer
// hands its audio through it.
package com.google.android.apps.speech.tts.googletts.audio;

public class AndroidDecoder {
    public AndroidDecoder() {
    }
}
