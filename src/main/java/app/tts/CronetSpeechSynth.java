/*
 * Streams synthesized speech from a remote service over Cronet, sending one request per sentence.
 * The constructor turns a Speaker's locale, extended params and delimited param string into a
 * Session, then builds a fixed URL prefix and an extra JSON object. start() makes a fresh session
 * token and, once for all instances, tries to load the static access token from the engine
 * repository. speak() splits the input into sentences, formats each into a URL from the session
 * fields, rate and pitch, places it in a JSON body and passes each request to readStream, stopping
 * on cancel or when readStream returns false.
 */
package app.tts;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.chromium.net.impl.CronetUrlRequestContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.ExtendUI;

import app.speech.CronetFetcher;
import app.speech.SynthesisCallback2;
import app.net.BaseNetRequest;
import app.net.UrlRequestBuilder;
import app.background.EngineRepository;
import app.log.AppUtils;
import emoji.TextHelper;
import emoji.SentenceSplitter;
import app.util.StringHelper;
import http.ByteQueue;

public final class CronetSpeechSynth extends CronetFetcher {

    public static final String defaultValue = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String urlFormat = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String endpoint = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Log tag used for every exception reported by this class.
     */
    public static final String tag;
    /**
     * Static, so it is shared by all instances; null means not loaded yet, and it stays null after
     * a failed or empty lookup, so the next start() tries again.
     */
    public static String accessToken;
    /**
     * Regenerated on each start() and sent as a header with every sentence request until the next
     * start().
     */
    public String sessionId;
    public final Session params;
    /**
     * Built once in the constructor and prepended to each formatted per-sentence URL.
     */
    public final String urlPrefix;
    /**
     * Parsed once and embedded unchanged in every request body.
     */
    public final JSONObject extraJson;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        tag = CronetSpeechSynth.class.getSimpleName();
        accessToken = null;
    }

    /**
     * Requires that the final fileName is non-null and contains '-', because the split below uses
     * lastIndexOf and substring(0, -1) throws when there is no hyphen.
     */
    public CronetSpeechSynth(Context context, Speaker speaker) {
        super(context);

        Session params = new Session(2);
        params.userName = StringDecoder.decode(new byte[]{},
                new byte[]{});
        params.cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        params.language = StringDecoder.decode(new byte[]{}, new byte[]{});
        // An empty locale falls back to a decoded default.
        if (TextUtils.isEmpty(speaker.locale)) {
            params.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            params.errorMessage = speaker.locale;
        }

        Map<String, String> cache = ExtendUI.parseExtendParams(speaker.extendUI);

        // Parameters are applied in order; a value starting with '@' is looked up in the extended params
        if (!TextUtils.isEmpty(speaker.param)) {
            String[] p2 = speaker.param.split(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // Each later slot is read only while all earlier slots are non-empty. For example, if
            // the second piece is blank, only fileName is set and userName keeps its default even
            // when a third piece exists. A '@' key missing from the extended map yields null.
            String key = TextHelper.trimWhitespace(p2[0]);
            if (!TextUtils.isEmpty(key)) {
                params.fileName = key.charAt(0) == '@' ? cache.get(key) : key;
                if (p2.length >= 2) {
                    String key1 = TextHelper.trimWhitespace(p2[1]);
                    if (!TextUtils.isEmpty(key1)) {
                        params.country = key1.charAt(0) == '@' ? cache.get(key1) : key1;
                        if (p2.length >= 3) {
                            String key2 = TextHelper.trimWhitespace(p2[2]);
                            if (!TextUtils.isEmpty(key2)) {
                                params.userName = key2.charAt(0) == '@' ? cache.get(key2) : key2;
                                if (p2.length >= 4) {
                                    String key3 = TextHelper.trimWhitespace(p2[3]);
                                    if (!TextUtils.isEmpty(key3)) {
                                        params.cacheKey = key3.charAt(0) == '@' ? cache.get(key3) : key3;
                                        if (p2.length >= 5) {
                                            String key4 = TextHelper.trimWhitespace(p2[4]);
                                            if (!TextUtils.isEmpty(key4)) {
                                                params.language = key4.charAt(0) == '@' ? cache.get(key4) : key4;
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

        this.params = params;
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileName = params.fileName;
        String country = params.country;
        // For "ab-cd-ef", d is 5, so sub1 is "ab-cd" and sub2 is "ef".
        int d = fileName.lastIndexOf('-');
        String sub1 = fileName.substring(0, d);
        String sub2 = fileName.substring(d + 1);

        StringBuilder optimized = new StringBuilder();

        // Each call passes one value with its own decoded pair into the same builder, in the order
        // country, sub1, sub2, fileName, sub1; reordering them changes urlPrefix.
        StringHelper.finishWith(new byte[]{},
                new byte[]{}, optimized, country);
        StringHelper.finishWith(new byte[]{}, new byte[]{}, optimized,
                sub1);
        StringHelper.finishWith(new byte[]{}, new byte[]{}, optimized, sub2);
        StringHelper.finishWith(new byte[]{},
                new byte[]{}, optimized, fileName);
        StringHelper.finishWith(new byte[]{},
                new byte[]{}, optimized, sub1);

        this.urlPrefix = prefix + optimized.append(StringDecoder.decode(new byte[]{},
                new byte[]{})).toString() + StringDecoder.decode(new byte[]{},
                new byte[]{}) + StringDecoder.decode(new byte[]{},
                new byte[]{});

        // An unparsable constant makes the constructor fail with a RuntimeException instead of
        // leaving extraJson unset.
        try {
            extraJson = new JSONObject(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // speak() sets a listener on this delegate at the start of each call.
        this.delegate = createHandler(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public final void start() {
        // The superclass start runs before the new session token is drawn.
        super.start();
        this.sessionId = CronetFetcher.randomToken();
        if (accessToken == null) {
            String opt = EngineRepository.getEngine(StringDecoder.decode(new byte[]{},
                    new byte[]{})).param;
            if (!TextUtils.isEmpty(opt)) {
                try {
                    // getString throws JSONException when the key is absent, so the error is
                    // logged and accessToken stays null; a present but empty value is replaced by
                    // defaultValue.
                    if (TextUtils.isEmpty(accessToken = new JSONObject(opt)
                            .getString(StringDecoder.decode(new byte[]{},
                            new byte[]{})))) {
                        accessToken = defaultValue;
                    }
                } catch (JSONException e) {
                    String tip = StringDecoder.decode(new byte[]{}, new byte[]{});
                    AppUtils.logException(tag, tip, e);
                }
            }
        }
    }

    @Override
    public final void speak(float rate, float pitch, String input, SynthesisCallback2 buffer) {
        // Cleared so that a cancel from an earlier call does not stop this one.
        cancelled = false;
        SynthesisCallback2 callback = (SynthesisCallback2) buffer;
        callback.onSpeakStart();

        int r = (int) (rate * 0.8);
        int p = (int) pitch;
        try {
            delegate.setListener(callback);
            // One JSON body is reused for all sentences; only the key set in the loop changes per
            // sentence.
            JSONObject headers = new JSONObject();
            headers.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), defaultValue);
            headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 300);
            headers.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), extraJson);
            for (String input2 : (List<String>) SentenceSplitter.split(input)) {
                // Cancellation is checked only between sentences; a request already passed to
                // readStream is not interrupted here.
                if (cancelled) {
                    break;
                }
                String ssml = TextHelper.trimAffixes(input2);
                String format = CronetSpeechSynth.urlFormat;
                Session params = this.params;
                // Argument order must match urlFormat: locale-derived field, fileName, cacheKey,
                // language, userName, rate, pitch, then the trimmed sentence.
                String url = String.format(format, params.errorMessage, params.fileName,
                        params.cacheKey, params.language, params.userName, Integer.valueOf(r),
                        Integer.valueOf(p), ssml);
                headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        urlPrefix + url);

                BaseNetRequest engine = this.engine;
                String target = endpoint;
                // A fresh stream is created for each sentence request.
                ByteQueue stream = newStream();
                ThreadPoolExecutor executor = CronetFetcher.executor;
                // A non-Cronet engine causes a ClassCastException, which the catch below reports
                // as a failure.
                CronetUrlRequestContext requestContext = (CronetUrlRequestContext) engine;
                UrlRequestBuilder request = new UrlRequestBuilder(target, stream, executor, requestContext);
                request.method = StringDecoder.decode(new byte[]{}, new byte[]{});

                request.addHeader(StringDecoder.decode(new byte[]{},
                        new byte[]{}), sessionId);
                request.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                request.addHeader(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                request.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                request.addHeader(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The body is serialized after this sentence's URL is stored, so each upload
                // carries the current sentence.
                request.setUploadDataProvider(
                        CronetFetcher.encodeKey(headers.toString()),
                        CronetFetcher.executor
                );

                // A false result ends the call at once, without resetState.
                if (!readStream(target, request.build(), callback)) {
                    return;
                }
            }
            // Reached after all sentences or after a cancel break, never after a readStream
            // failure.
            callback.resetState();
            return;
        } catch (Exception e) {
            AppUtils.logException(tag,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}), e);
            callback.onSpeakFailed(e.toString());
        }
    }
}
