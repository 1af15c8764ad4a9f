/*
 * Holds shared codes for voice-activity detection: two frame states, nine event codes and three
 * business-name strings decoded once when the class loads.
 */
package com.vivo.speechsdk.module.api.vad;

import codec.StringDecoder;

public final class VadConstants {
    public static final int NO_VOICE = 0;
    public static final int VOICE = 1;

    public static final int EVENT_BTO = 0;
    public static final int EVENT_ETO = 1;
    public static final int EVENT_END = 2;
    public static final int EVENT_RECEIVE_TXT = 3;
    public static final int EVENT_BMS = 4;
    public static final int EVENT_EMS = 5;
    public static final int EVENT_FAKE_2_CHANNEL = 6;
    public static final int EVENT_MICROPHONE_COUNT = 7;
    /**
     * Event codes run from 0 to 8 with no gaps; NO_VOICE and VOICE reuse the values of EVENT_BTO
     * and EVENT_ETO, so the two sets must not share one switch.
     */
    public static final int EVENT_NOTIFY_MICROPHONE_COUNT = 8;

    public static final String BIZ_MEET_OFFLINE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String BIZ_MEET_ONLINE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String BIZ_DEF_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
}
