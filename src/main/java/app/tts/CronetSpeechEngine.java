/*
 * Implements a text-to-speech engine on top of Cronet: the constructor turns a Speaker's settings
 * into a per-voice Session, start authenticates the shared static session with a random token,
 * speak sends one upload request per sentence and streams each response to the callback, and
 * loadVoices fetches and parses the voice list. The token and initialized fields link these steps.
 * Calling start before speak is optional, because speak authenticates on its own when initialized
 * is false. Host, header values and error text come from the static defaultParams, which every
 * instance shares.
 */
package app.tts;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import http.ByteQueue;
import app.log.AppUtils;
import app.net.UrlRequestBuilder;
import app.speech.CronetFetcher;
import app.speech.SynthesisCallback2;
import app.speech.util.VoiceCatalog;
import emoji.SentenceSplitter;
import emoji.TextHelper;
import app.util.StringUtils;
import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.json.JSONException;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.ExtendUI;

public final class CronetSpeechEngine extends CronetFetcher {
    /**
     * Filled in by speak with eight values in this order: locale, fileName, cacheKey, language,
     * userName, scaled rate, pitch and the sentence.
     */
    public static final String requestTemplate;
    /**
     * Filled in by speak with the country and the sentence, and only when a country is set.
     */
    public static final String prefixTemplate;
    public static final String tag;
    /**
     * Shared by every instance: speak takes its country as the request host and its cacheKey and
     * userName as header values, and loadVoices builds its URL from its language.
     */
    public static final Session defaultParams;


    /**
     * Per-voice settings read by speak; the context-only constructor sets this to null.
     */
    public final Session config;
    /**
     * Set by start, speak or loadVoices; speak re-authenticates whenever this is false.
     */
    public boolean initialized;
    /**
     * Random value sent as a header; it is replaced on every start, every authentication retry and
     * every failed stream.
     */
    public String token;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        requestTemplate = StringDecoder.decode(new byte[]{}, new byte[]{});
        prefixTemplate = StringDecoder.decode(new byte[]{}, new byte[]{});
        tag = CronetSpeechEngine.class.getSimpleName();
        defaultParams = new Session(0);
    }

    public CronetSpeechEngine(Context context, Speaker speaker) {
        super(context);
        // Speak later attaches each call's callback to this delegate with setListener.
        delegate = createHandler(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Session session = new Session(1);
        session.userName = StringDecoder.decode(new byte[]{}, new byte[]{});
        session.cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        session.language = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Country stays null unless the fifth param value sets it, so by default speak adds no
        // prefix.
        session.country = null;
        // A speaker without a locale falls back to a decoded default value.
        if (TextUtils.isEmpty(speaker.locale))
            session.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
        else
            session.errorMessage = speaker.locale;

        Map<String, String> params = ExtendUI.parseExtendParams(speaker.extendUI);
        // The speaker param holds up to five delimited values; a value starting with '@' is looked up in the extend params.
        if (!TextUtils.isEmpty(speaker.param)) {
            // Each value is read only if every value before it was non-empty; an empty field stops
            // parsing and leaves the later fields at their defaults.
            String[] ndx = speaker.param.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String fileName = TextHelper.trimWhitespace(ndx[0]);
            if (!TextUtils.isEmpty(fileName)) {
                // The lookup key keeps its leading '@', and a key missing from the extend params
                // sets the field to null.
                session.fileName = (fileName.charAt(0) == '@') ? params.get(fileName) : fileName;
                if (ndx.length >= 2) {
                    String userName = TextHelper.trimWhitespace(ndx[1]);
                    if (!TextUtils.isEmpty(userName)) {
                        session.userName = (userName.charAt(0) == '@') ? params.get(userName) : userName;
                        if (ndx.length >= 3) {
                            String cacheKey = TextHelper.trimWhitespace(ndx[2]);
                            if (!TextUtils.isEmpty(cacheKey)) {
                                session.cacheKey = (cacheKey.charAt(0) == '@') ? params.get(cacheKey) : cacheKey;
                                if (ndx.length >= 4) {
                                    String language = TextHelper.trimWhitespace(ndx[3]);
                                    if (!TextUtils.isEmpty(language)) {
                                        session.language = (language.charAt(0) == '@') ? params.get(language) : language;
                                        if (ndx.length >= 5) {
                                            String country = TextHelper.trimWhitespace(ndx[4]);
                                            if (!TextUtils.isEmpty(country)) {
                                                session.country = (country.charAt(0) == '@') ? params.get(country) : country;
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
        config = session;
    }

    public CronetSpeechEngine(Context context) {
        super(context);
        // Builds an instance without voice settings, for use with loadVoices, which reads only
        // defaultParams.
        config = null;
    }

    @Override
    public final void start() {
        super.start();
        token = randomToken();
        // A non-empty cacheKey on the shared session counts as already authenticated, so no
        // network call is made.
        if (!TextUtils.isEmpty(defaultParams.cacheKey))
            initialized = true;
        else {
            token = randomToken();
            initialized = defaultParams.authenticate(engine, token);
        }
    }

    @Override
    public final void speak(float rate, float pitch, String content, SynthesisCallback2 callback) {
        // Covers a skipped or failed start; if authentication fails again, the callback gets the
        // error text and nothing is spoken.
        if (!initialized) {
            token = randomToken();
            initialized = defaultParams.authenticate(engine, token);
            if (!initialized) {
                ((SynthesisCallback2) callback).onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultParams.errorMessage);
                return;
            }
        }
        // Cleared so that a cancel from an earlier call does not stop this one; the loop checks it
        // only between sentences.
        cancelled = false;
        SynthesisCallback2 handler = (SynthesisCallback2) callback;
        handler.onSpeakStart();
        // Truncating cast: a rate of 100 gives 80, and 50.5 gives 40 (0.8 × 50.5 = 40.4).
        int mRate = (int) (0.8F * rate);
        int mPitch = (int) (pitch);
        // Set before any request so that audio handled by the delegate reaches this call's
        // callback.
        delegate.setListener(handler);
        try {
            for (String line : (List<String>) SentenceSplitter.split(content)) {
                if (cancelled) break;
                line = StringUtils.sanitize(line);
                // The prefix is added only when the country is non-empty and differs, ignoring
                // case, from a decoded value.
                if (!TextUtils.isEmpty(config.country) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(config.country))
                    line = String.format(prefixTemplate, config.country, line);
                // The text is sent as the upload body through encodeKey, not as the request
                // address; the host comes from defaultParams.country.
                String requestUrl = String.format(requestTemplate, config.errorMessage, config.fileName, config.cacheKey, config.language, config.userName, mRate, mPitch, line);
                Session cfg = defaultParams;
                String host = cfg.country;
                // Each sentence gets a new response stream.
                ByteQueue response = newStream();
                UrlRequestBuilder builder = new UrlRequestBuilder(host, response, executor, (CronetUrlRequestContext) engine);
                builder.method = StringDecoder.decode(new byte[]{}, new byte[]{});
                builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), cfg.cacheKey);
                builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
                builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), cfg.userName);
                builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.setUploadDataProvider(encodeKey(requestUrl), executor);
                CronetUrlRequest request = builder.build();
                // A failed stream makes the code re-authenticate with a new token through
                // postRequest and drop the remaining sentences; resetState is skipped on this
                // path.
                if (!readStream(cfg.country, request, handler)) {
                    token = randomToken();
                    initialized = cfg.postRequest(engine, token);
                    return;
                }
            }
            // Reached after the last sentence or after a cancel breaks the loop.
            handler.resetState();
        } catch (Exception exception) {
            AppUtils.logException(tag, StringDecoder.decode(new byte[]{}, new byte[]{}), exception);
            handler.onSpeakFailed(exception.toString());
        }
    }

    public final List loadVoices() {
        try {
            // Authenticates first; the finally block calls release on every exit, including the
            // early empty-list return.
            start();
            if (!initialized) {
                AppUtils.logError(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultParams.errorMessage);
                return Collections.emptyList();
            }
            // The voice-list address is the shared session's language between two decoded parts.
            String territory = StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultParams.language + StringDecoder.decode(new byte[]{}, new byte[]{});
            ByteQueue inStream = new ByteQueue();
            UrlRequestBuilder builder = new UrlRequestBuilder(territory, inStream, executor, (CronetUrlRequestContext) engine);
            builder.method = StringDecoder.decode(new byte[]{}, new byte[]{});
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultParams.cacheKey);
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Reads the whole response into bytes, which are decoded as UTF-8 and parsed into
            // speakers.
            byte[] resp = CronetFetcher.readResponseBody(territory, builder.build(), inStream);
            VoiceCatalog catalog = new VoiceCatalog(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            List list = catalog.parseSpeakers(new String(resp, StandardCharsets.UTF_8));
            return list;
        } catch (IOException | JSONException e) {
            AppUtils.logException(tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return Collections.emptyList();
        } finally {
            release();
        }
    }
}
