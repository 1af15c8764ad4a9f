/*
 * Holds a global on/off switch for logging and static tag-and-message helpers; of these, only the
 * error helper passes anything on, forwarding to AppUtils.logError while the switch is on.
 */
package com.evrovan.speech.tts.util;

import logging.LogSink;

import app.log.AppUtils;

/**
 * 日志输出类
 *
 */
public class LogUtil {
    /**
     * Public and static, so it can be set directly or through setEnable, and the change applies to
     * every later call in the process.
     */
    public static boolean enable = true;
    public static boolean isEnable() {
        return enable;
    }

    public static void setEnable(boolean enable) {
        LogUtil.enable = enable;
    }

    public static LogSink logger = android.util.Log::println;
    public static void d(String tag, String msg) {
        if (enable) {
            // debug messages are not written out
        }
    }

    public static void i(String tag, String msg) {
        if (enable) {
            // info messages are not written out
        }
    }

    public static void w(String tag, String msg) {
        if (enable) {
            // warnings are not written out
        }
    }

    public static void e(String tag, String msg) {
        if (enable) {
            AppUtils.logError(tag, msg);
        }
    }

    private static void sendLog(int type, String tag, String msg) {
    }
}
