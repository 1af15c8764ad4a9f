/*
 * Turns text into speech by sending each sentence to a remote service through Cronet and streaming
 * the audio back to a callback, and it also fetches the list of voices from that service. A static
 * Session, defaultConfig, holds registration state that every instance shares and that feeds
 * request headers. Access to it during registration is serialized by locking on that object. A
 * per-instance Session, config, holds voice settings parsed from a Speaker. start or authenticate
 * sets token and authorized, which speak and loadVoices rely on before they send requests.
 */
package app.tts;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.log.AppUtils;
import app.net.BaseNetRequest;
import app.net.UrlRequestBuilder;
import app.speech.CronetFetcher;
import app.speech.SynthesisCallback2;
import app.speech.util.VoiceCatalog;
import http.ByteQueue;
import emoji.SentenceSplitter;
import emoji.TextHelper;
import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.json.JSONException;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.ExtendUI;

public final class CloudTtsEngine extends CronetFetcher {
    /**
     * Format that takes two arguments, config.country then the sentence text, and wraps the text
     * before it goes into the request body.
     */
    public static final String paramFormat;
    public static final String tag;
    /**
     * Format for each sentence's request body; speak passes it eight arguments in a fixed order.
     */
    public static final String urlTemplate;
    /**
     * Registration state shared by all instances; a null cacheKey means no stored or fresh
     * registration has been loaded yet.
     */
    public static final Session defaultConfig;
    /**
     * Set by authenticate or start and checked by speak, so a failed registration makes the next
     * speak call try again.
     */
    public boolean authorized;
    /**
     * Left null by the Context-only constructor, whose instances use only the shared state in
     * loadVoices.
     */
    public final Session config;
    /**
     * Sent as a header on every request, and replaced with a new randomToken() on each
     * authenticate or start.
     */
    public String token;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        urlTemplate = StringDecoder.decode(new byte[]{}, new byte[]{});
        paramFormat = StringDecoder.decode(new byte[]{}, new byte[]{});
        tag = CloudTtsEngine.class.getSimpleName();
        defaultConfig = new Session(3);
    }

    /**
     * Builds an instance for listing voices only: no per-voice session and no delegate are set up.
     */
    public CloudTtsEngine(Context context) {
        super(context);
        config = null;
    }

    public CloudTtsEngine(Context context, Speaker speaker) {
        super(context);
        Session session = new Session(4);
        session.userName = StringDecoder.decode(new byte[]{}, new byte[]{});
        session.cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        session.language = StringDecoder.decode(new byte[]{}, new byte[]{});
        session.country = null;
        // The speaker's locale, or a default when it is empty, is stored in errorMessage and
        // becomes the first argument of urlTemplate.
        session.errorMessage = TextUtils.isEmpty(speaker.locale) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : speaker.locale;

        Map<String, String> extendParams = ExtendUI.parseExtendParams(speaker.extendUI);

        // Values starting with '@' are looked up in the extend params
        if (!TextUtils.isEmpty(speaker.param)) {
            // String.split treats the separator as a regex and drops trailing empty strings, so
            // the length checks below guard against short arrays.
            String[] params = speaker.param.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String param0 = TextHelper.trimWhitespace(params[0]);

            if (!TextUtils.isEmpty(param0)) {
                session.fileName = (param0.charAt(0) == '@') ? extendParams.get(param0) : param0;

                if (params.length >= 2) {
                    String param1 = TextHelper.trimWhitespace(params[1]);

                    if (!TextUtils.isEmpty(param1)) {
                        session.userName = (param1.charAt(0) == '@') ? extendParams.get(param1) : param1;

                        if (params.length >= 3) {
                            String param2 = TextHelper.trimWhitespace(params[2]);

                            if (!TextUtils.isEmpty(param2)) {
                                session.cacheKey = (param2.charAt(0) == '@') ? extendParams.get(param2) : param2;

                                if (params.length >= 4) {
                                    String param3 = TextHelper.trimWhitespace(params[3]);

                                    if (!TextUtils.isEmpty(param3)) {
                                        session.language = (param3.charAt(0) == '@') ? extendParams.get(param3) : param3;

                                        if (params.length >= 5) {
                                            String param4 = TextHelper.trimWhitespace(params[4]);

                                            if (!TextUtils.isEmpty(param4)) {
                                                session.country = (param4.charAt(0) == '@') ? extendParams.get(param4) : param4;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        this.config = session;

        // speak attaches its callback to this delegate before reading any audio.
        super.delegate = super.createHandler(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Registers through the shared session and returns whether that succeeded. It draws a fresh
     * token first. Inside the lock it loads stored state only when no cacheKey is present yet, so
     * concurrent instances do not register at the same time.
     */
    public final boolean authenticate() {
        Session session = CloudTtsEngine.defaultConfig;
        BaseNetRequest engine = super.engine;
        String askGeminiForArt = randomToken();

        this.token = askGeminiForArt;
        boolean auth;

        synchronized (session) {
            if (session.cacheKey == null) {
                session.readStoredState();
            }

            auth = session.register(engine);
        }
        // Written outside the lock and per instance, so each instance keeps its own view of the
        // last outcome.
        this.authorized = auth;
        return auth;
    }

    /**
     * Both accessors return the same shared executor that the requests use.
     */
    public static ThreadPoolExecutor getExecutor2() {
        return CronetFetcher.executor;
    }

    public static ThreadPoolExecutor getWorkerExecutor() {
        return CronetFetcher.executor;
    }

    /**
     * Calls the superclass start before any network work. It registers only when the shared
     * session has no cacheKey; otherwise it reuses the existing registration, with a new token and
     * no request.
     */
    @Override
    public final void start() {
        super.start();

        if (defaultConfig.cacheKey == null) {
            authenticate();
        } else {
            String askGeminiForArt = randomToken();
            this.token = askGeminiForArt;
            this.authorized = true;
        }
    }

    /**
     * Reports failure through onSpeakFailed, prefixed text plus the shared errorMessage, when the
     * instance is not authorized and re-registration fails. Otherwise it sends one request per
     * sentence until the text ends, the run is cancelled, or a read fails.
     */
    @Override
    public final void speak(float minOffset, float maxOffset, String artText, SynthesisCallback2 proxyHandler) {
        if (!this.authorized && !this.authenticate()) {
            String errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultConfig.errorMessage;
            ((SynthesisCallback2) proxyHandler).onSpeakFailed(errorMessage);
            return;
        }

        // Cleared so that a cancel from an earlier run does not stop this one.
        super.cancelled = false;
        SynthesisCallback2 delegatingHandler = (SynthesisCallback2) proxyHandler;
        delegatingHandler.onSpeakStart();

        // These become arguments six and seven of urlTemplate; for example minOffset 25 gives 20
        // and maxOffset 1.9 gives 1.
        int param = (int) (0.8F * minOffset);
        int param2 = (int) maxOffset;

        try {
            this.delegate.setListener(delegatingHandler);
            Iterator<String> iterator = SentenceSplitter.split(artText).iterator();

            while (true) {
                // Cancellation is checked before each sentence, and resetState runs only on normal
                // completion or cancel, not on the failure paths below.
                if (super.cancelled || !iterator.hasNext()) {
                    delegatingHandler.resetState();
                    return;
                }

                String nextChunk = iterator.next();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String trimmed = TextHelper.trimAffixes(nextChunk);

                // Wrapping is skipped when config.country is empty or equals a fixed value,
                // ignoring case; otherwise "hi" with country X becomes String.format(paramFormat,
                // "X", "hi").
                if (!TextUtils.isEmpty(this.config.country) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(this.config.country)) {
                    trimmed = String.format(paramFormat, this.config.country, trimmed);
                }

                Session session = this.config;
                // Despite its name this string is the request body, with arguments in the order
                // locale, fileName, cacheKey, language, userName, the two offsets and the text.
                String errorMessage = String.format(
                        urlTemplate,
                        session.errorMessage,
                        session.fileName,
                        session.cacheKey,
                        session.language,
                        session.userName,
                        param,
                        param2,
                        trimmed
                );

                BaseNetRequest engine = super.engine;
                // The request target is the shared session's country field, and it is passed both
                // to the builder and to readStream.
                String country = defaultConfig.country;
                // A new stream per sentence keeps each response's audio separate.
                ByteQueue newStream = newStream();
                ThreadPoolExecutor executor = CronetFetcher.executor;

                UrlRequestBuilder urlRequestBuilder = new UrlRequestBuilder(country, newStream, executor, (CronetUrlRequestContext) engine);
                urlRequestBuilder.method = StringDecoder.decode(new byte[]{}, new byte[]{});
                urlRequestBuilder.addHeader(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        this.token
                );
                urlRequestBuilder.addHeader(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        defaultConfig.cacheKey
                );
                urlRequestBuilder.addHeader(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        defaultConfig.userName
                );
                urlRequestBuilder.addHeader(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                urlRequestBuilder.addHeader(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                // The body is encoded by CronetFetcher.encodeKey and uploaded on the shared
                // executor.
                urlRequestBuilder.setUploadDataProvider(
                        CronetFetcher.encodeKey(errorMessage),
                        CronetFetcher.executor
                );

                CronetUrlRequest cronetUrlRequest = urlRequestBuilder.build();

                // A failed request triggers a new authentication and ends this run
                if (!super.readStream(defaultConfig.country, cronetUrlRequest, delegatingHandler)) {
                    // The refreshed token only helps later calls; the rest of this text is dropped
                    // without resetState.
                    this.authenticate();
                    return;
                }
            }
        } catch (Exception exception) {
            // Any exception during the loop ends the run, is logged, and is passed to the callback
            // as its localized message.
            AppUtils.logException(
                    tag,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    exception
            );
            delegatingHandler.onSpeakFailed(exception.getLocalizedMessage());
        }
    }

    /**
     * Calls start on every call, which may register, and returns an empty list when the instance
     * is not authorized or when reading or parsing fails. Other exceptions propagate.
     */
    public final List loadVoices() {
        try {
            start();

            List emptyList;

            if (!this.authorized) {
                AppUtils.logError(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultConfig.errorMessage);
                emptyList = Collections.emptyList();
            } else {
                // The voices URL is built from a fixed prefix, the shared session's language and a
                // fixed suffix.
                String voicesUrl = StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultConfig.language + StringDecoder.decode(new byte[]{}, new byte[]{});
                ByteQueue newStream = new ByteQueue();

                BaseNetRequest engine = super.engine;
                ThreadPoolExecutor executor = CronetFetcher.executor;
                UrlRequestBuilder urlRequestBuilder = new UrlRequestBuilder(voicesUrl, newStream, executor, (CronetUrlRequestContext) engine);
                urlRequestBuilder.method = StringDecoder.decode(new byte[]{}, new byte[]{});
                urlRequestBuilder.addHeader(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        this.token
                );
                urlRequestBuilder.addHeader(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        defaultConfig.cacheKey
                );
                urlRequestBuilder.addHeader(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                urlRequestBuilder.addHeader(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );

                CronetUrlRequest urlRequest = urlRequestBuilder.build();

                // The whole response body comes back as bytes and is decoded as UTF-8 before
                // VoiceCatalog parses it into speakers.
                byte[] readResponseBody = CronetFetcher.readResponseBody(voicesUrl, urlRequest, newStream);

                VoiceCatalog voiceCatalog = new VoiceCatalog(super.context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return voiceCatalog.parseSpeakers(new String(readResponseBody, StandardCharsets.UTF_8));
            }
            return emptyList;

        } catch (IOException | JSONException e) {
            AppUtils.logException(tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return Collections.emptyList();
        } finally {
            // This runs after every return above, including a successful one, so release follows
            // each call.
            release();
        }
    }
}
