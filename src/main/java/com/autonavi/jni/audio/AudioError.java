/*
 * Defines the error type for the audio layer: a checked exception that carries a numeric code
 * beside its message. The code constants are zero or negative, with ERROR_NONE as zero, and some
 * values such as -4 and -5 are not defined. A caller reads the code through getCode, and toString
 * joins the code and the resolved message.
 */
package com.autonavi.jni.audio;

import android.text.TextUtils;

public class AudioError extends Exception {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_INVALID_PARAM = -2;
    public static final int ERROR_ILLEGAL_STATE = -3;
    public static final int ERROR_NOT_FOUND = -6;
    public static final int ERROR_TIMEOUT = -7;
    public static final int ERROR_THREAD_INTERRUPTED = -8;
    public static final int ERROR_IO_EXCEPTION = -9;
    public static final int ERROR_NOT_SUPPORTED = -10;
    public static final int ERROR_BUSY = -11;
    public static final int ERROR_INUSE = -12;
    public static final int ERROR_INJECTED = -13;
    public static final int ERROR_AUDIOFOCUS_LOSS = -14;

    private int mCode;

    public AudioError(int code, String msg) {
        super(msg);

        mCode = code;
    }

    /**
     * Exception(Throwable) uses the cause's toString() as the message when the cause is not null.
     */
    public AudioError(int code, Throwable e) {
        super(e);

        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        // When this exception's own message is null or empty and a cause exists, the cause's
        // message is returned instead, so printing never drops a reason the cause holds.
        String msg = super.getMessage();
        if (TextUtils.isEmpty(msg)) {
            if (getCause() != null) {
                return getCause().getMessage();
            }
        }
        return msg;
    }

    @Override
    public String toString() {
        // For example, code -7 with the message "x" gives "errorCode: -7, errorMsg: x".
        return "errorCode: " + getCode() + ", errorMsg: " + getMessage();
    }
}
