// A stand-in for Cronet's engine builder base (not the vendor's code): the settings an engine is built from.
package org.chromium.net;

public abstract class ICronetEngineBuilder {
    public abstract CronetEngine build();

    public abstract ICronetEngineBuilder enableBrotli();

    public abstract ICronetEngineBuilder enableHttp2();

    // No HTTP cache
    public abstract ICronetEngineBuilder disableCache();

    public abstract ICronetEngineBuilder enableQuic();

    public abstract ICronetEngineBuilder setUserAgent(String userAgent);

    // The callers' network-quality switch; in this builder it runs the network thread at audio priority (-16)
    public abstract ICronetEngineBuilder enableNetworkQuality();
}
