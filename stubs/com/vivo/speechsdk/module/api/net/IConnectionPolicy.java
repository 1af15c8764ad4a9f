// Stand-in for the vendor speech SDK's connection policy interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

import android.net.Uri;

public interface IConnectionPolicy {
    boolean isAvailable(Uri reqUrl, Uri oldUrl);
}
