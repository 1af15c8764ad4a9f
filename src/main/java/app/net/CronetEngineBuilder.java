/*
 * Sets builder options kept in EngineConfig2 and builds the engine as a CronetUrlRequestContext
 * made from this builder, first supplying a default storage path when none was set. Each option
 * setter changes one field and returns this for chaining.
 */
package app.net;

import android.content.Context;

import org.chromium.net.impl.CronetUrlRequestContext;

import org.chromium.net.ICronetEngineBuilder;

public final class CronetEngineBuilder extends EngineConfig2 {
    @Override
    public final BaseNetRequest build() {
        // Fall back to the default storage directory when none was set.
        if (this.storagePath == null) {
            this.storagePath = StoragePaths.defaultPath(this.appContext);
        }

        return new CronetUrlRequestContext(this);
    }

    @Override
    public final ICronetEngineBuilder enableBrotli() {
        this.brotliEnabled = true;
        return this;
    }

    @Override
    public final ICronetEngineBuilder enableHttp2() {
        this.http2Enabled = true;
        return this;
    }

    @Override
    public final ICronetEngineBuilder disableCache() {
        // Only re-runs validateStoragePath, which throws if storageType exceeds 1 without a path
        // and otherwise sets storageType to 1.
        this.validateStoragePath();
        return this;
    }

    @Override
    public final ICronetEngineBuilder enableQuic() {
        this.quicEnabled = true;
        return this;
    }

    @Override
    public final ICronetEngineBuilder setUserAgent(final String s) {
        this.userAgent = s;
        return this;
    }

    @Override
    public final ICronetEngineBuilder enableNetworkQuality() {
        // Replaces the default thread priority of 20 set in EngineConfig2.
        this.threadPriority = -16;
        return this;
    }

    public CronetEngineBuilder(final Context context) {
        super(context);
    }
}
