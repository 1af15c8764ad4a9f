// Stand-in for the vendor SDK's logger (the SDK is in no file here): writes to logcat at or above its
// level (android.util.Log levels; DEBUG by default).
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    private static int logLevel = Log.DEBUG;

    public static int getLogLevel() {
        return logLevel;
    }

    public static boolean debug() {
        return logLevel <= Log.DEBUG;
    }

    public static void d(String tag, String msg) {
        if (debug()) {
            Log.d(tag, msg);
        }
    }
}
