// Stand-in for the vendor network SDK's host-app dependency interface (the SDK is in no file here):
// only the members the app calls.
package com.bytedance.ttnet;

import android.content.Context;

import java.util.Map;

public interface ITTNetDepend {
    String getProviderString(Context context, String key, String defaultValue);

    void saveMapToProvider(Context context, Map<String, ?> values);

    String getHostSuffix();
}
