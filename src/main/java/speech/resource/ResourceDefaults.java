package speech.resource;

import android.util.Log;

/** Defaults of a resource config. */
public abstract class ResourceDefaults {
    /** The log level a config starts with. */
    public static final int level = Log.INFO;
}
