// Stand-in for the vendor offline TTS SDK's embedded engine interface (its native engine is in no file here).
package com.baidu.tts.jni;

public interface IEmbeddedSynthesizerEngine {
    int PARAM_SPEED = 0;
    int PARAM_VOLUME = 1;
    int PARAM_SAMPLE_RATE = 2;

    void setOnNewDataListener(OnNewDataListener listener);

    /** Loads the text and speech models (file paths as bytes); handle[0] receives the engine handle. */
    int bdTTSEngineInit(byte[] textModelPath, byte[] speechModelPath, long[] handle);

    int bdTTSEnginePggInit(String frontendPath, byte[] pggPath, long handle);

    int bdTTSDomainDataInit(byte[] domainDataPath, long handle);

    int bdTTSDomainDataUninit(long handle);

    int bdTTSSetParam(long handle, int key, float value);

    /** Synthesizes the text, handing the audio to the listener block by block; 0 on success. */
    int bdTTSSynthesis(long handle, byte[] text, int length);

    int bdTTSEngineUninit(long handle);
}
