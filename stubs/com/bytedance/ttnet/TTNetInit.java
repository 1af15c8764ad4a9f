// Stand-in for the vendor network SDK's entry point (the SDK is in no file here). Its dependency keeps the
// provider values in the app's own SharedPreferences; it has no host suffix.
package com.bytedance.ttnet;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class TTNetInit {
    private static final String PREFS = "ttnet_provider";
    private static final ITTNetDepend depend = new ITTNetDepend() {
        @Override
        public String getProviderString(Context context, String key, String defaultValue) {
            return prefs(context).getString(key, defaultValue);
        }

        @Override
        public void saveMapToProvider(Context context, Map<String, ?> values) {
            SharedPreferences.Editor editor = prefs(context).edit();
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                Object value = entry.getValue();
                editor.putString(entry.getKey(), value == null ? null : value.toString());
            }
            editor.apply();
        }

        @Override
        public String getHostSuffix() {
            return null;
        }
    };

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ITTNetDepend getTTNetDepend() {
        return depend;
    }
}
