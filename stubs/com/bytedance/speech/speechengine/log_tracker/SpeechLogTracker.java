// Stand-in for the vendor speech SDK's log tracker (the SDK and its log upload are in no file here): it keeps
// the app id and device id it is given and writes each message to logcat at the message's level.
package com.bytedance.speech.speechengine.log_tracker;

import android.content.Context;
import android.util.Log;

public class SpeechLogTracker {
    public static final SpeechLogTracker INSTANCE = new SpeechLogTracker();

    public String appId;
    public String deviceId;
    public Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** level is an android.util.Log priority. */
    public void log(int level, String tag, String message) {
        Log.println(level, tag, message);
    }
}
