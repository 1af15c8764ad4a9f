// Stand-in for the vendor speech SDK's voice activity detection interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.vad;

import android.os.Bundle;

public interface IVadService {
    int start(Bundle params, VadListener listener);

    void check(byte[] audio);

    void event(int event);

    String getVersion();

    void stop();

    void destroy();
}
