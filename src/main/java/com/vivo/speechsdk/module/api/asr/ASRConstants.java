/*
 * Defines the integer codes and Bundle keys shared across the ASR module: where an error came
 * from, when an engine switch happens, which event fired, and the keys under which event data
 * travels. eventName turns an event code into a readable label for logs, and two default timeouts
 * are provided.
 */
package com.vivo.speechsdk.module.api.asr;

import codec.StringDecoder;

/**
 * ASR模块通用标识
 */

public final class ASRConstants {

    /**
     * Error-source codes 1, 2 and 3 stand for YM, the cloud and the engine; they are distinct, so
     * a receiver can branch on the value alone.
     */
    public static final int ERROR_FROM_CLOUD    = 2;

    public static final int ERROR_FROM_YM       = 1;

    public static final int ERROR_FROM_ENGINE   = 3;

    /**
     * Switch-opportunity codes 9, 10 and 11 mark start, middle and stop, so their numeric order
     * matches their order within a session.
     */
    public static final int OPPORTUNITY_MID     = 10;

    public static final int OPPORTUNITY_START   = 9;

    public static final int OPPORTUNITY_STOP    = 11;

    // 事件
    public static final int EVENT_ENGINE_ERROR      = 10001;
    /**
     * Event codes run contiguously from 10001 to 10014; a new code must not reuse any of these
     * values, since eventName switches on the value.
     */
    public static final int EVENT_SID               = 10002;
    public static final int EVENT_NET_CLOSE         = 10003;
    public static final int EVENT_END               = 10004;
    public static final int EVENT_YM_SPEECH_START   = 10005;
    public static final int EVENT_YM_SPEECH_END     = 10006;
    public static final int EVENT_YM                = 10007;
    public static final int EVENT_NET_LOW_QUALITY   = 10008;
    public static final int EVENT_ENGINE_TYPE       = 10009;
    public static final int EVENT_CONNECTED         = 10010;
    public static final int EVENT_START_SEND        = 10011;
    public static final int EVENT_ENGINE_INIT_TIMEOUT = 10012;
    public static final int EVENT_ENGINE_SWITCH = 10013;
    public static final int EVENT_NET_INFO = 10014;

    // BUNDLE KEY
    public static final String KEY_BUNDLE   = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Bundle keys are compared by their decoded text, so two keys must never decode to the same
     * string or one entry would overwrite the other in a Bundle.
     */
    public static final String KEY_ARG1     = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ARG2     = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_EVENT_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SID = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_ERROR_CODE               = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ERROR_MSG                = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ERROR_FROM               = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_UNSENT_SIZE          = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_NET_QUALITY          = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_SINFO_FIRST_TEXT_DUR  = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_SINFO_END_REASON      = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_SWITCH_OPPORTUNITY   = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_NET_REUSE            = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ENGINE_TYPE            = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_CLOSE_CODE            = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Both defaults equal 5000 (5 * 1000).
     */
    public static final int DEF_ASR_TIME_OUT = 5*1000;
    public static final int DEF_NLU_TIME_OUT = 5*1000;

    /** ASR 事件名称 */
    public static String eventName(int type) {
        // Only nine of the fourteen event codes have a label; any other value, such as
        // EVENT_CONNECTED or an unknown 42, falls through to String.valueOf and comes back as its
        // decimal text, e.g. "10010".
        switch (type) {
            case EVENT_ENGINE_ERROR:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case EVENT_NET_CLOSE:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case EVENT_SID:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case EVENT_END:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case EVENT_YM_SPEECH_START:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case EVENT_YM_SPEECH_END:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case EVENT_YM:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case EVENT_NET_LOW_QUALITY:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case EVENT_ENGINE_TYPE:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return String.valueOf(type);
    }
}
