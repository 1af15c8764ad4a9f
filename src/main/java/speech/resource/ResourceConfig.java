/*
 * Immutable snapshot of a ResourceConfigBuilder with defaults filled in. env falls back to
 * "online", platform to "android" and userId to "0", and a missing cacheConfig becomes new
 * CacheSettings(1). Each instance also creates its own loader holders, cache holder and
 * AudioSink(0). The builder's resourceLoader goes into the first holder, and the second holder is
 * left empty.
 */
package speech.resource;

import android.content.Context;

import app.speech.misc.MultiRoleHolder;
import app.util3.WrappedDelegate;
import loading.LoaderHolder;
import paths.PathJoiner;
import app.util.StringBuilderFactory;
import synthesis.SynthesisResult;

import java.util.HashMap;

/**
 * 配置
 */
public final class ResourceConfig {

	public final LoaderHolder resourceLoaderHolder;
	public final LoaderHolder secondaryLoaderHolder;
	public final MultiRoleHolder cacheHolder;
	public final String sessionToken;
	public final String algorithmDir;
	public final ArchiveType archiveType;
	public final Context context;
	public final String appId;
	public final String appKey;
	public final String secretKey;
	public final String region;
	public final String env;
	public final String platform;
	public final String requestInterceptor;
	public final String userId;
	public final HashMap headers;
	public final WrappedDelegate httpClient;
	/**
	 * Always a new AudioSink(0) built here; the builder offers no sink to copy.
	 */
	public final AudioSink audioSink;
	public final SynthesisResult eventSink;
	public final int timeoutMs;

	public ResourceConfig(ResourceConfigBuilder builder) {
		appId = builder.appId;
		appKey = builder.appKey;
		secretKey = builder.secretKey;
		region = builder.region;

		String value = builder.env;

		if (value == null) {

			value = "online";
		}

		env = value;
		value = builder.platform;

		if (value == null) {

			value = "android";
		}

		platform = value;

		requestInterceptor = builder.requestInterceptor;

		// value is reused for the algorithm name, which only feeds algorithmDir below; a null name
		// becomes an empty prefix.
		value = builder.algorithmName;

		if (value == null) {

			value = "";
		}

		String userValue = builder.userId;

		if (userValue == null) {

			userValue = "0";
		}

		this.userId = userValue;
		headers = builder.headers;

		WrappedDelegate client = builder.httpClient;

		httpClient = client == null ? null : client;

		resourceLoaderHolder = new LoaderHolder(null);

		secondaryLoaderHolder = new LoaderHolder(null);

		CacheSettings cacheSettings = builder.cacheConfig;

		if (cacheSettings == null) {

			// The cache holder always gets settings, so it never receives null.
			cacheSettings = new CacheSettings(1);
		}

		cacheHolder = new MultiRoleHolder(cacheSettings);

		sessionToken = builder.sessionToken;

		context = builder.context;

		archiveType = builder.archiveType;

		timeoutMs = builder.timeoutMs;

		// algorithmDir is the name, then PathConstants.directory, then "algorithm"; with name
		// "tts" it starts with "tts", and with no name it starts at PathConstants.directory.
		algorithmDir = PathJoiner.join(StringBuilderFactory.newBuilder(value), PathConstants.directory, "algorithm");

		int defaultLevel = ResourceDefaults.level;

		audioSink = new AudioSink(0);

		eventSink = builder.eventSink;

		// The loaders are set last because both holders were created with null; until this point
		// neither holder has a loader.
		resourceLoaderHolder.loader = builder.resourceLoader;
		secondaryLoaderHolder.loader = null;
	}
}
