/*
 * Synthesizes speech from a remote service at a URL built once in the constructor. The URL
 * combines a template, a source path that the engine's param JSON can override, and
 * responseMarker. speak() posts each sentence as a URL-encoded nested JSON envelope built by
 * buildRequestUrl, then reads the whole response with fetchBytes. It requires responseMarker in
 * the response and writes every base64 chunk captured by audioChunkPattern to the delegate.
 * Whenever a call fails, a new random user agent is drawn for the next call and the failure is
 * reported through onSpeakFailed.
 */
package app.tts;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.speech.CronetFetcher;
import app.speech.SynthesisCallback2;
import app.background.EngineRepository;
import app.log.AppUtils;
import app.net.BaseNetRequest;
import app.net.UrlRequestBuilder;
import emoji.SentenceSplitter;
import http.ByteQueue;

/**
 * Streaming speech request task.
 *
 * <p>Sends each text segment as a URL-encoded request body; the response contains
 * base64-encoded audio chunks and must carry a known response marker.
 */
public final class SpeechRequestTask extends CronetFetcher {

public static final String TAG = SpeechRequestTask.class.getSimpleName();

/**
 * The marker is used three times: as a format argument for baseUrl, as the first element of each
 * request envelope, and as a substring every valid response must contain.
 */
public static final String responseMarker =
        StringDecoder.decode(new byte[]{}, new byte[]{});

/**
 * Group 1 of each match must hold one base64 audio chunk.
 */
public final Pattern audioChunkPattern =
        Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));

public final String speakerCode;
public final String baseUrl;

/**
 * Not final because it is replaced with a new random token after each failed request.
 */
public String userAgent;

public SpeechRequestTask(Context context, Speaker speaker) {
    super(context);

    speakerCode = speaker.code;

    String baseUrlTemplate = StringDecoder.decode(new byte[]{}, new byte[]{});

    String sourcePath = StringDecoder.decode(new byte[]{}, new byte[]{});

    // The engine's param may be JSON with one key that overrides the source path. Malformed JSON
    // is only logged, and the default path is kept.
    String engineParam = EngineRepository.getEngine(
            StringDecoder.decode(new byte[]{}, new byte[]{})).param;

    if (!TextUtils.isEmpty(engineParam)) {
        try {
            JSONObject json = new JSONObject(engineParam);
            String overriddenSource =
                    StringDecoder.decode(new byte[]{}, new byte[]{});

            // The override applies only when the key is present, not JSON null, and not an empty
            // string.
            if (!json.isNull(overriddenSource) &&
                    !TextUtils.isEmpty(json.getString(overriddenSource))) {
                sourcePath = json.getString(overriddenSource);
            }
        } catch (JSONException e) {
            AppUtils.logException(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    // The template receives the source path first and the marker second, formatted with Locale.US.
    baseUrl = String.format(Locale.US, baseUrlTemplate, sourcePath, responseMarker);

    delegate = createHandler(StringDecoder.decode(new byte[]{}, new byte[]{}));

    userAgent = app.speech.CronetFetcher.randomToken();
}


@Override
public final void speak(float speedRate, float pitchRate, String text,
                  SynthesisCallback2 callback) {

    this.cancelled = false;
    SynthesisCallback2 handler = (SynthesisCallback2) callback;
    handler.onSpeakStart();

    try {
        delegate.setListener(handler);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // The output path is set once per call, before the loop, so all segments append to the
        // same target.
        delegate.setPath(StringDecoder.decode(new byte[]{}, new byte[]{}));

        for (String segment : (List<String>) SentenceSplitter.split(text)) {
            if (this.cancelled) {
                break;
            }

            StringDecoder.decode(new byte[]{}, new byte[]{});

            BaseNetRequest engine = this.engine;
            String targetUrl = this.baseUrl;
            // Each segment gets a fixed timeout of 15 and its own fresh queue, unlike
            // HttpSpeechTask, which takes the timeout from the request.
            int timeout = 15;
            stream = new ByteQueue(timeout);

            ThreadPoolExecutor executor = app.speech.CronetFetcher.executor;
            UrlRequestBuilder builder =
                    new UrlRequestBuilder(targetUrl, stream, executor, (CronetUrlRequestContext) engine);

            builder.method =
                    StringDecoder.decode(new byte[]{}, new byte[]{});
            builder.addHeader(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    this.userAgent);

            // The body is the string returned by buildRequestUrl, converted into an upload
            // provider by encodeKey.
            builder.setUploadDataProvider(
                    CronetFetcher.encodeKey(buildRequestUrl(segment)),
                    CronetFetcher.executor);

            CronetUrlRequest request = builder.build();

            // The whole response is collected before any parsing, so a segment's audio is written
            // only after its response has fully arrived.
            byte[] responseBytes = fetchBytes(this.baseUrl, request);

            // Checking cancellation after the fetch discards a response that arrived after the
            // user stopped speech.
            if (this.cancelled) {
                break;
            }

            String responseText = new String(responseBytes, StandardCharsets.UTF_8);

            // An empty or unmarked response ends the call without resetState, and the raw response
            // text is appended to the failure message.
            if (TextUtils.isEmpty(responseText) || !responseText.contains(responseMarker)) {
                this.userAgent = app.speech.CronetFetcher.randomToken();

                handler.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + responseText);
                return;
            }

            // Each audio chunk is a standalone match of the pattern; extract and decode them.
            Matcher matcher = this.audioChunkPattern.matcher(responseText);
            while (matcher.find()) {
                String base64Chunk = matcher.group(1);
                // Empty captures are skipped. After cancellation the scan still runs to the end of
                // the response but writes nothing more.
                if (TextUtils.isEmpty(base64Chunk) || this.cancelled) {
                    continue;
                }
                this.delegate.writeBytes(Base64.decode(base64Chunk, Base64.NO_WRAP));
            }
        }

        handler.resetState();

    } catch (IOException e) {
        this.userAgent = app.speech.CronetFetcher.randomToken();
        AppUtils.logException(TAG,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                e);
        handler.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
    }
}


/**
 * Wraps the segment text in a nested JSON array envelope and URL-encodes it for the request body.
 */
public final String buildRequestUrl(String segment) throws UnsupportedEncodingException {
    // For segment "Hi" and speaker code "x", args serializes to ["Hi","x",null,null]. That string
    // becomes the second element of the envelope, so it ends up escaped as JSON inside JSON.
    JSONArray args = new JSONArray();
    args.put(segment);
    args.put(speakerCode);
    args.put(null);
    args.put(null);

    JSONArray envelope = new JSONArray();
    envelope.put(responseMarker);
    envelope.put(args.toString());
    envelope.put(null);
    envelope.put(StringDecoder.decode(new byte[]{}, new byte[]{}));

    JSONArray inner = new JSONArray();
    inner.put(envelope);

    // The result has the shape [[[marker, argsString, null, constant]]]. It is URL-encoded and
    // appended to a fixed prefix to form the request body.
    JSONArray outer = new JSONArray();
    outer.put(inner);

    return StringDecoder.decode(new byte[]{}, new byte[]{})
            + URLEncoder.encode(outer.toString(),
            StringDecoder.decode(new byte[]{}, new byte[]{}));
}
}
