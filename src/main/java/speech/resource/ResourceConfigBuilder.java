/*
 * Mutable set of every setting ResourceConfig reads, filled field by field before it is passed to
 * that constructor. Null fields take the constructor's defaults where it has them, and timeoutMs
 * stays 0 unless set.
 */
package speech.resource;

import android.content.Context;

import app.util3.WrappedDelegate;
import synthesis.SynthesisResult;

import java.util.HashMap;

public final class ResourceConfigBuilder {
    public Context context;
    public WrappedDelegate httpClient;
    /**
     * ResourceConfig installs this as the loader of its first LoaderHolder; the second holder
     * never gets one.
     */
    public NetworkRequestHelper resourceLoader;
    public SynthesisResult eventSink;
    public CacheSettings cacheConfig;
    public ArchiveType archiveType;

    public String appId;
    public String appKey;
    public String secretKey;
    public String region;
    public String env;
    public String platform;

    public String requestInterceptor;

    public String algorithmName;
    public String userId;
    public HashMap headers;
    public String sessionToken;

    public int timeoutMs;

    // Set by ModelResourceManager; ResourceConfig does not copy them.
    public String domain;
    public String statsUrl;
    public String sdkVersion;
    public String deviceType;
    public String appVersion;
    public int modelMode;
}
