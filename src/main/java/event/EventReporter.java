package event;

import android.os.Bundle;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the speech SDK's connection and engine events through the tracker module.
 */
public class EventReporter {

    /** Event id of the reason for falling back to the offline engine (beside connect 10000 and pool 10008). */
    public static final int EVENT_OFFLINE_REASON = 10001;

    private static volatile EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    private void upload(int event, Map<String, String> props) {
        IDataTracker tracker = (IDataTracker) ModuleManager.getInstance().getService(ModuleManager.MODULE_TRACKER, null, null);
        if (tracker != null) {
            tracker.upload(event, props);
        }
    }

    public void report(int event, int code, String data) {
        Map<String, String> props = new HashMap<>(2);
        props.put("code", String.valueOf(code));
        props.put("data", data);
        upload(event, props);
    }

    public void report(int event, int code, Bundle data) {
        Map<String, String> props = new HashMap<>();
        props.put("code", String.valueOf(code));
        if (data != null) {
            for (String key : data.keySet()) {
                props.put(key, String.valueOf(data.get(key)));
            }
        }
        upload(event, props);
    }

    public void reportOfflineReason(int reason) {
        report(EVENT_OFFLINE_REASON, reason, (String) null);
    }
}
