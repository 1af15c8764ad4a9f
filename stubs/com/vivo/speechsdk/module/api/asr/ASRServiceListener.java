// Stand-in for the vendor speech SDK's speech recognition service callback (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.asr;

import android.os.Bundle;

public interface ASRServiceListener {
    void onError(int code, String message);

    void onEvent(int event, Bundle bundle);

    void onResult(ResultInfo result);
}
