package app.util;

import android.util.Log;

import codec.StringDecoder;

public final class Logger2 {
    public static final String TAG;

    static {
        TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logE(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
