package app.common.util;

import android.util.Log;

import java.util.Map;

import converters.ObjectFormatter;

/** A tagged logger made by {@link LogBuilder}; serializers format objects by class. */
public final class LogCore {
    public final String tag;
    public Map<Class<?>, ObjectFormatter> serializers;

    LogCore(String tag) {
        this.tag = tag;
    }

    public void log(int level, String msg) {
        Log.println(level, tag, String.valueOf(msg));
    }

    public void print(int level, String msg) {
        log(level, msg);
    }

    public void writeLog(int level, String msg) {
        log(level, msg);
    }
}
