// Stand-in for the vendor speech SDK's engine factory (its native library can't be had here).
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

public class SpeechEngineGenerator {
    private static Context appContext;

    public static boolean PrepareEnvironment(Context context, Application application) {
        appContext = application != null ? application : context;
        return appContext != null;
    }

    public static SpeechEngine getInstance() {
        return new SpeechEngine();
    }
}
