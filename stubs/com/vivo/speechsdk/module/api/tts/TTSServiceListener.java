// Stand-in for the vendor speech SDK's speech synthesis callback (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.tts;

import android.os.Bundle;

public interface TTSServiceListener {
    void onAudioInfo(AudioInfo audioInfo);

    void onError(int code, String message);

    void onEvent(int event, Bundle bundle);
}
