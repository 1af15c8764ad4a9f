/*
 * Source-only annotation naming the int codes for raw voice types: 0 none, 1 traffic light change.
 */
package com.iflytek.tts.TtsService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TtsRawVoiceType {
    public static final int NONE = 0;
    public static final int TRAFFIC_LIGHT_CHANGE = 1;
}
