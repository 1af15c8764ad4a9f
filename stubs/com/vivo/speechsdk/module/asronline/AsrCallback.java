// Stand-in for the vendor speech SDK's online session callback (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.asronline;

import android.os.Bundle;

public interface AsrCallback {
    void onOpen(int code);

    void onResult(String response);

    void onEvent(int event, Bundle bundle);

    void onLowQuality(int quality);

    void onError(int code, String message);

    void onClosed(int code);
}
