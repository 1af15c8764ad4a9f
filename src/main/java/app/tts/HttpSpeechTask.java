/*
 * Synthesizes speech through a user-configured HTTP engine. The constructor resolves the speaker
 * parameters, the engine headers and a user agent once. speak() splits the text into sentences and
 * builds a RequestObject for each one. It then either writes inline base64 audio straight to the
 * delegate or sends a Cronet request and hands it to readStream. start() and release() share a
 * static counter, so RequestObject's JS engine is initialized on the first start and released when
 * the count returns to zero; each start must be matched by exactly one release for this to hold.
 */
package app.tts;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.fenvobex.selmevex.plugin.httptts.RequestObject;
import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.ExtendUI;

import app.speech.CronetFetcher;
import app.speech.SynthesisCallback2;
import app.log.AppUtils;
import app.net.BaseNetRequest;
import app.net.UrlRequestBuilder;
import emoji.SentenceSplitter;
import emoji.TextHelper;
import http.ByteQueue;
import settings.AppSettings;
import codec.StringDecoder;
import org.chromium.net.UploadDataProviders;

/**
 * Generic HTTP TTS synthesis task driven by a user-defined {@link Engine}.
 *
 * <p>Per segment, builds a {@link RequestObject} from the engine and speaker settings,
 * then either writes inline base64 audio carried in the URL or streams an HTTP response.
 */
public final class HttpSpeechTask extends CronetFetcher {

/**
 * Counts tasks that have started but not yet been released, so the JS engine's lifetime spans all
 * instances.
 */
public static final AtomicInteger jsEngineRefCount = new AtomicInteger(0);

/**
 * Every match in a sentence is replaced with a single space before the text is placed into the
 * RequestObject.
 */
public final Pattern whitespacePattern =
        Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));

public final AppSettings settings = AppSettings.instance;
public final Engine engine2;
public final Speaker speaker;
/**
 * Never null: it is an empty array when the speaker has no param string. A slot can hold null when
 * an @ token has no entry in the extend-UI map.
 */
public final String[] params;
/**
 * Parsed from the engine's header JSON, or an empty map when none is set; the same map is passed
 * to every RequestObject.
 */
public final Map headers;
public final String userAgent;

public HttpSpeechTask(Context context, Engine engine, Speaker speaker) {
    super(context);
    this.engine2 = engine;
    this.speaker = speaker;

    Map<String, String> extendParams = ExtendUI.parseExtendParams(speaker.extendUI);
    String rawParams = speaker.param;

    // expand @placeholder references against the extend-UI-resolved values
    if (!TextUtils.isEmpty(rawParams)) {
        String[] tokens = rawParams.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = TextHelper.trimWhitespace(tokens[i]);
            // The lookup key is the whole trimmed token including the @, so "@voice" is looked up
            // as "@voice". A missing key leaves null in that slot rather than the original token.
            if (tokens[i].startsWith("@")) {
                tokens[i] = extendParams.get(tokens[i]);
            }
        }
        this.params = tokens;
    } else {
        this.params = new String[0];
    }

    String rawHeaders = engine.header;
    this.headers = TextUtils.isEmpty(rawHeaders) ? new HashMap() : RequestObject.json2map(rawHeaders);

    // look for a matching header override; fall back to the default value if absent
    String resolvedUA = null;
    // Only the first entry whose key matches the fixed header name, ignoring case, is used; if
    // several keys differ only in case, the map's iteration order decides.
    Iterator it = this.headers.entrySet().iterator();
    while (it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();
        if (StringDecoder.decode(new byte[]{}, new byte[]{})
                .equalsIgnoreCase((String) entry.getKey())) {
            resolvedUA = (String) entry.getValue();
            break;
        }
    }

    // A missing header and an empty header value both fall back to the built-in default.
    if (TextUtils.isEmpty(resolvedUA)) {
        resolvedUA = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    this.userAgent = resolvedUA;

    // The delegate receives all decoded audio through setPath and writeBytes.
    delegate = createHandler(StringDecoder.decode(new byte[]{}, new byte[]{}));
}

@Override
public final void start() {
    super.start();
    // share the JS engine across concurrent tasks using a reference counter
    int refCount = jsEngineRefCount.incrementAndGet();
    // Only the 0 to 1 transition initializes the engine, so later concurrent tasks reuse the
    // engine that is already running.
    if (refCount == 1) {
        RequestObject.initJsEngine();
    }
}


@Override
public final void speak(float speedRate, float pitchRate, String text, SynthesisCallback2 callback) {
    SynthesisCallback2 handler = (SynthesisCallback2) callback;
    handler.onSpeakStart();
    // Clearing the flag here stops a cancel from an earlier call from ending this one immediately.
    this.cancelled = false;

    try {
        // The listener must be attached before any audio bytes are written for this call.
        delegate.setListener(handler);

        for (String sentence : (List<String>) SentenceSplitter.split(text)) {

            // Cancellation is checked between sentences, so a request already in flight still
            // completes.
            if (this.cancelled) {
                break;
            }

            // In full-screen mode, sentences that TextHelper treats as ignorable are skipped
            // without sending any request.
            if (settings.fullScreen && TextHelper.isIgnorable(sentence)) {
                continue;
            }

            RequestObject request = new RequestObject(
                    engine2.url, speaker.code,
                    this.whitespacePattern.matcher(sentence).replaceAll(" "),
                    speedRate, pitchRate, this.params,
                    this.headers, this.userAgent, this.engine, app.speech.CronetFetcher.executor);

            String resolvedUrl = request.getUrl();
            // An empty or rejected URL aborts the whole call: later sentences are dropped, and
            // resetState is not reached.
            if (TextUtils.isEmpty(resolvedUrl)
                    || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(resolvedUrl)) {

                handler.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            if (resolvedUrl.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // inline base64-encoded audio carried in the URL itself
                if (this.cancelled) {
                    break;
                }

                // Everything after the first nine characters is decoded as base64 audio and
                // written directly, with no network request.
                String base64Audio = resolvedUrl.substring(9);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                this.delegate.setPath(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.delegate.writeBytes(
                        Base64.decode(base64Audio, Base64.NO_WRAP));
                continue;
            }

            UrlRequestBuilder requestBuilder;

            // In this branch the body is sent to the URL without its query, with a content-type
            // header taken from getBodyType; an empty body becomes a zero-length upload.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(
                    request.getMethod())) {
                BaseNetRequest engine = this.engine;
                String targetUrl = request.getUrlNoQuery();
                int timeout = request.getTimeout();
                // The shared stream field is replaced with a fresh queue for each sentence, using
                // that request's timeout.
                stream = new ByteQueue(timeout);

                ThreadPoolExecutor executor = app.speech.CronetFetcher.executor;
                requestBuilder = new UrlRequestBuilder(targetUrl, stream, executor,
                        (CronetUrlRequestContext) engine);
                requestBuilder.method = StringDecoder.decode(new byte[]{}, new byte[]{});
                requestBuilder.addHeader(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        request.getBodyType());

                String requestBody =
                        !TextUtils.isEmpty(request.getBody()) ? request.getBody() : "";

                requestBuilder.setUploadDataProvider(
                        UploadDataProviders.create(requestBody.getBytes(StandardCharsets.UTF_8)),
                        app.speech.CronetFetcher.executor);

            } else {
                // In this branch the full URL including its query is requested, and no body is
                // sent.
                BaseNetRequest engine = this.engine;
                String targetUrl = request.getUrl();
                int timeout = request.getTimeout();
                stream = new ByteQueue(timeout);

                ThreadPoolExecutor executor = app.speech.CronetFetcher.executor;
                requestBuilder = new UrlRequestBuilder(targetUrl, stream, executor,
                        (CronetUrlRequestContext) engine);
                requestBuilder.method = StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            // Engine headers are added after the method-specific content type, for both branches.
            for (Map.Entry<String, String> header : request.getHeaderMap().entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }

            StringDecoder.decode(new byte[]{}, new byte[]{});
            request.getMethod();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            request.getUrl();

            CronetUrlRequest urlRequest = requestBuilder.build();

            // A false result ends speak at once, without resetState, just as the empty-URL case
            // does.
            if (!readStream(request.getUrl(), urlRequest, handler)) {
                return;
            }
        }

        // This is reached only when every sentence has been handled or the loop was broken by
        // cancellation.
        handler.resetState();

    } catch (Exception e) {
        AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}),
                e);

        handler.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
    }

}


@Override
public final void release() {
    super.release();
    // shared JS engine is only torn down once the last concurrent task releases its reference
    int refCount = jsEngineRefCount.decrementAndGet();
    // Only the release that brings the count back to zero tears down the shared engine.
    if (refCount == 0) {
        RequestObject.releaseJsEngine();
    }
    StringDecoder.decode(new byte[]{}, new byte[]{});
    String speakerId = this.speaker.id;
}
}
