/*
 * Speaks text by splitting it into sentences and sending one Cronet HTTP request per sentence,
 * streaming each response into the caller's callback. The constructor fixes the speaker and
 * language codes and creates the delegate handler. start() sets the user agent token, so it must
 * run before speak(). For each sentence, speak() builds a URL from the language, speaker, a
 * speed-derived code and a Base64 payload, adds headers, and passes the request to readStream. The
 * inherited cancelled flag stops the loop between sentences.
 */
package app.tts;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.chromium.net.impl.CronetUrlRequestContext;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.log.AppUtils;
import app.net.UrlRequestBuilder;
import app.speech.CronetFetcher;
import app.speech.SynthesisCallback2;
import emoji.SentenceSplitter;

public final class CronetSynthesizer extends CronetFetcher {
  public static final String TAG;

  public static final String REQUEST_TAG = StringDecoder.decode(
      new byte[] {},
      new byte[] {});

  public static final String URL_FORMAT = StringDecoder.decode(
      new byte[] {},
      new byte[] {});

  public final String speakerCode;
  public final String languageCode;
  public String userAgent;

  public CronetSynthesizer(Context context, Speaker speaker) {
    super(context);
     this.speakerCode = speaker.code;
     // An empty locale falls back to a fixed default; otherwise one substring is replaced and the
     // result lowercased with the default locale.
     this.languageCode = TextUtils.isEmpty(speaker.locale) ? StringDecoder.decode(new byte[0], new byte[0]) : speaker.locale.replace(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {})).toLowerCase();
     // Created here so that speak() can attach each call's callback before any request is sent.
     this.delegate = createHandler(StringDecoder.decode(new byte[] {}, new byte[] {}));
  }

  @Override
  public void start() {
    super.start();
    // A fresh token on each start, shared by every request until the next start.
    this.userAgent = randomToken();
  }

  @Override
  public void speak(float speed, float pitch, String text, SynthesisCallback2 output) {
    // Cleared so that a cancel from an earlier call does not stop this one.
    this.cancelled = false;

    SynthesisCallback2 handler = (SynthesisCallback2) output;
    handler.onSpeakStart();
    // Attached before the loop so that every sentence's stream reaches this call's callback.
    this.delegate.setListener(handler);

    // Truncates toward zero: speed 1.0 gives 2, 1.25 gives 2 (from 2.5), 1.5 gives 3.
    final int code = (int) (speed * 2.0f);

    try {
      for (final String segment : (List<String>) SentenceSplitter.split(text)) {
        // Checked only between sentences; a request already in flight runs to completion.
        if (this.cancelled) {
          break;
        }

        StringDecoder.decode(new byte[] {}, new byte[] {});
        // The sentence is wrapped in a fixed prefix and suffix and encoded without line breaks, so
        // it can sit in a single query value.
        String input = Base64.encodeToString((StringDecoder.decode(new byte[] {}, new byte[] {}) + segment + StringDecoder.decode(new byte[] {}, new byte[] {})).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        // Locale.US keeps %d in ASCII digits whatever the device locale. The argument order must
        // match the placeholders in URL_FORMAT.
        String url = String.format(Locale.US, URL_FORMAT,
          languageCode, speakerCode, code,
          URLEncoder.encode(input, StringDecoder.decode(new byte[] {}, new byte[] {})));

        final UrlRequestBuilder builder =
          new UrlRequestBuilder(REQUEST_TAG, newStream(), executor, (CronetUrlRequestContext) engine);

        builder.method = StringDecoder.decode(new byte[] {}, new byte[] {});
        builder.addHeader(StringDecoder.decode(
          new byte[] {},
          new byte[] {}),
          userAgent);
        builder.addHeader(
          StringDecoder.decode(
            new byte[] {},
            new byte[] {}),
          StringDecoder.decode(
            new byte[] {},
            new byte[] {}));
        builder.addHeader(
          StringDecoder.decode(
            new byte[] {},
            new byte[] {}),
          StringDecoder.decode(
            new byte[] {},
            new byte[] {}));
        builder.addHeader(
          StringDecoder.decode(
            new byte[] {},
            new byte[] {}),
          StringDecoder.decode(
            new byte[] {},
            new byte[] {}));
        builder.addHeader(
          StringDecoder.decode(
            new byte[] {},
            new byte[] {}),
          StringDecoder.decode(
            new byte[] {},
            new byte[] {}));
        builder.addHeader(
          StringDecoder.decode(
            new byte[] {},
            new byte[] {}),
          StringDecoder.decode(
            new byte[] {},
            new byte[] {}));
        // The URL itself goes through encodeKey and is sent as the upload body.
        builder.setUploadDataProvider(encodeKey(url), executor);

        // A false result ends the call at once, without the resetState below.
        if (!readStream(REQUEST_TAG, builder.build(), handler)) {
          return;
        }
      }
      handler.resetState();
    } catch (Exception e) {
      AppUtils.logException(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}), e);
      handler.onSpeakFailed(StringDecoder.decode(new byte[] {}, new byte[] {}) + e);
    }
  }

  static {
    StringDecoder.decode(new byte[] {}, new byte[] {});
    TAG = CronetSynthesizer.class.getSimpleName();
  }
}
