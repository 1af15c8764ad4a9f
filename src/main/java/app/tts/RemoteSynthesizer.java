/*
 * Turns text into speech through a remote endpoint, one sentence at a time, and hands the returned
 * audio to a delegate. The constructor fixes the speaker code, language, delegate and endpoint for
 * the instance. speak() splits the text with SentenceSplitter and posts a JSON body for each
 * sentence. It then reads a Base64 string from the JSON response and writes the decoded bytes to
 * the delegate. The inherited cancelled flag is checked before each request, after each response
 * and before each write.
 */
package app.tts;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.log.AppUtils;
import app.net.UrlRequestBuilder;
import app.speech.CronetFetcher;
import app.speech.SynthesisCallback2;
import emoji.SentenceSplitter;
import org.chromium.net.impl.CronetUrlRequest;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/**
 * Relies on CronetFetcher for engine, delegate, cancelled, fetchBytes, newStream and getExecutor,
 * none of which are declared here.
 */
public final class RemoteSynthesizer extends CronetFetcher {
    public static final String TAG;
    public final String speakerCode, language;
    public final String endpoint;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        TAG = RemoteSynthesizer.class.getSimpleName();
    }

    public RemoteSynthesizer(Context context, Speaker speaker) {
        super(context);
        speakerCode = speaker.code;
        // A null or empty locale gives a fixed fallback; otherwise only the part of the locale
        // before the separator is kept.
        language = TextUtils.isEmpty(speaker.locale) ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : speaker.locale.split(
                StringDecoder.decode(new byte[]{}, new byte[]{}))[0];
        // The delegate must exist before speak(), which attaches the listener to it and writes
        // audio through it.
        delegate = createHandler(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The speaker's parameter selects which endpoint is used
        endpoint = !TextUtils.isEmpty(speaker.param) && speaker.param.contains(
                StringDecoder.decode(new byte[]{}, new byte[]{}))
                ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public final void speak(float speed, float pitch, String text, SynthesisCallback2 callback) {
        // Reset at the start so a cancellation left over from an earlier call does not end this
        // one.
        cancelled = false;
        SynthesisCallback2 handler = (SynthesisCallback2) callback;
        // Start is reported before any network work, so every later error goes through
        // onSpeakFailed.
        handler.onSpeakStart();
        try {
            // One JSONObject serves every sentence: speaker and language are set once, and put()
            // replaces the text entry on each pass.
            JSONObject parameters = new JSONObject();
            parameters.put(StringDecoder.decode(new byte[]{}, new byte[]{}), speakerCode);
            parameters.put(StringDecoder.decode(new byte[]{}, new byte[]{}), language);
            delegate.setListener(handler);
            // Each sentence gets its own request, so audio reaches the delegate in sentence order.
            for (String subtext : (List<String>) SentenceSplitter.split(text)) {
                if (cancelled) break;
                StringDecoder.decode(new byte[]{}, new byte[]{});
                parameters.put(StringDecoder.decode(new byte[]{}, new byte[]{}), subtext);
                // A fresh builder and stream are made for each sentence because each request is
                // built once.
                UrlRequestBuilder requestBuilder = engine.newUrlRequestBuilder(endpoint, newStream(), getExecutor());
                requestBuilder.setMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                requestBuilder.addHeader(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                requestBuilder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                requestBuilder.addHeader(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                requestBuilder.addHeader(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                requestBuilder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                requestBuilder.addHeader(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                requestBuilder.setUploadDataProvider(CronetFetcher.encodeKey(parameters
                        .toString()), getExecutor());
                CronetUrlRequest request = requestBuilder.build();
                // fetchBytes returns the whole response body, which is parsed right away, so
                // sentences are sent one after another.
                byte[] body = fetchBytes(endpoint, request);
                // A cancel during the request drops its audio before any parsing or writing.
                if (cancelled) break;
                JSONObject response = new JSONObject(new String(body, StandardCharsets.UTF_8));
                // A missing or null result object ends the call with the response text appended to
                // the failure message, and resetState is skipped.
                if (!response.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String latest = response.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .getString(StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                    if (TextUtils.isEmpty(latest)) {
                        handler.onSpeakFailed(StringDecoder.decode(new byte[]{},
                                new byte[]{}) + response);
                        return;
                    } else {
                        if (!cancelled) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            delegate.openFile(StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                            // The audio string is Base64 without line wrapping, decoded and
                            // written after openFile for each sentence.
                            delegate.writeBytes(Base64.decode(latest, Base64.NO_WRAP));
                        }
                    }
                } else {
                    handler.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
                    return;
                }
            }
            // Reached only when the loop ends or breaks on cancel; each failure path returns
            // earlier.
            handler.resetState();
        } catch (JSONException | IOException e) {
            // A malformed JSON response or a network error is logged and reported, with the
            // exception text appended to the failure message.
            AppUtils.logException(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}), e);
            handler.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }
}
