package app.net;

import android.content.Context;

import org.chromium.net.impl.CronetUrlRequestContext;

import t6.x_2;

public final class CronetEngineBuilder extends EngineConfig2 {
    @Override
    public final BaseNetRequest b() {
        // Fall back to the default storage directory when none was set.
        if (this.storagePath == null) {
            this.storagePath = StoragePaths.defaultPath(this.appContext);
        }

        return new CronetUrlRequestContext(this);
    }

    @Override
    public final x_2 e() {
        this.brotliEnabled = true;
        return this;
    }

    @Override
    public final x_2 f() {
        this.http2Enabled = true;
        return this;
    }

    @Override
    public final x_2 g() {
        this.validateStoragePath();
        return this;
    }

    @Override
    public final x_2 h() {
        this.quicEnabled = true;
        return this;
    }

    @Override
    public final x_2 n(final String s) {
        this.userAgent = s;
        return this;
    }

    @Override
    public final x_2 o() {
        this.threadPriority = -16;
        return this;
    }

    public CronetEngineBuilder(final Context context) {
        super(context);
    }
}
