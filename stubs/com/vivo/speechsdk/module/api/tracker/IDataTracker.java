// Stand-in for the vendor speech SDK's data tracker interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.tracker;

import android.content.Context;
import java.util.Map;

public interface IDataTracker {
    boolean init(Context context, String name, String from);

    void upload(String eventId, Map<String, String> props);

    void upload(int type, Map<String, String> props);

    void setTrackerEnable(boolean enable);
}
