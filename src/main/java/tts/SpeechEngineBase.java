package tts;

import app.rules.Rule;
import app.rules.Settings2;

/**
 * State shared by native speech engines: the native handle (0 when none), the options the engine
 * was created with, its current settings and the rule (voice data) it has loaded.
 */
public abstract class SpeechEngineBase {
    public long handle;
    public int options;
    public Settings2 settings = new Settings2();
    public Rule config;
}
