// Stand-in for the vendor speech SDK's network quality callback (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

import android.os.Bundle;

public interface NetQualityListener {
    void low(int quality);

    void netInfo(Bundle info);
}
