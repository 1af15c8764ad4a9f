// Stand-in for the vendor speech SDK's speech synthesis service interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.tts;

import android.os.Bundle;

public interface ITTSService {
    int init(Bundle params);

    void connect();

    int start(Bundle params, TTSServiceListener listener);

    void uploadText(String text, long flowId);

    void pause();

    void resume();

    void stop();

    boolean isSpeaking();

    String getSupportSpeakers();

    void destroy();
}
