/*
 * Holds engine builder options as public fields that subclasses set and that build reads. The
 * constructor sets the defaults: QUIC and HTTP/2 on, Brotli off, thread priority 20 and storage
 * type 1.
 */
package app.net;

import android.content.Context;


import java.util.LinkedList;
import java.util.regex.Pattern;

import org.chromium.net.ICronetEngineBuilder;

public abstract class EngineConfig2 extends ICronetEngineBuilder {

    public final LinkedList quicHints = new LinkedList();
    public final LinkedList requestHints = new LinkedList();
    public final Context appContext;
    public boolean quicEnabled;
    public boolean http2Enabled;
    public boolean brotliEnabled;
    public String userAgent;
    public String storagePath;
    public int storageType;
    public int threadPriority;
    public final boolean initialized;

    static {
        Pattern.compile("^[0-9\\.]*$");
    }

    public EngineConfig2(Context context) {
        this.threadPriority = 20;
        this.appContext = context.getApplicationContext();
        this.quicEnabled = true;
        this.http2Enabled = true;
        this.brotliEnabled = false;
        this.validateStoragePath();
        this.initialized = true;
    }

    public final void validateStoragePath() {
        // Throws only when a storage type above 1 has no path; every other case, including a type
        // above 1 with a path, sets storageType to 1.
        if (this.storageType > 1 && this.storagePath == null) {
            throw new IllegalArgumentException("Storage path must be set");
        } else {
            this.storageType = 1;
        }
    }

}
