// Stand-in for the vendor offline TTS SDK's audio data callback (its native engine is in no file here).
package com.baidu.tts.jni;

public interface OnNewDataListener {
    /** Receives one block of PCM 16-bit mono audio; returning a negative value stops the synthesis. */
    int onNewData(byte[] data, int index);
}
