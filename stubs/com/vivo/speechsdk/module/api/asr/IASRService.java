// Stand-in for the vendor speech SDK's speech recognition service interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.asr;

import android.os.Bundle;

public interface IASRService {
    int init(Bundle params, ASRServiceListener listener);

    boolean isInit();

    int start(Bundle params);

    void feedAudioData(byte[] audio, int size);

    void updateHotWord(Bundle params, UpdateHotwordListener listener);

    void stop();

    void cancel();

    void destroy();
}
