package core;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;

/**
 * Global speech context shared by the modules (see ModuleManager.getSpeechContext()).
 */
public class SpeechContext {

    public Context context;
    /** Init parameters of the SDK. */
    public Bundle bundle;
    public HandlerThread thread;
    public boolean flag;
    public boolean debug;
    public boolean logEnabled;
    public boolean disabled;
    public boolean cacheEnabled;
    public boolean urlKeyEnabled;
    public boolean vadOption;
    public boolean saveAudio;
    /** Storage root of the SDK (ends with a separator). */
    public String path;

    public String getString(String key) {
        return bundle == null ? null : bundle.getString(key);
    }
}
