/*
 * Turns text into raw PCM audio through a cloud speech-synthesis SDK, and lists the voices the
 * service offers. The constructor parses a speaker's parameter string into VoiceParams, and a
 * static Credentials object, read once as JSON from a stored speaker record, is shared by all
 * instances. start builds the SDK synthesizer from those credentials. speak then splits text into
 * sentences, wraps each one in SSML and streams its audio to a callback in chunks, and release
 * closes the synthesizer. fetchVoices works apart from this: it builds a Cronet engine, requests
 * the voice list for the credential region and parses it into speakers.
 */
package app.speech5;

import codec.StringDecoder;
import app.store.FileComparator;

import app.log.AppUtils;
import app.util.Logger2;
import app.speech.CronetFetcher;

import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;



import com.microsoft.cognitiveservices.speech.AudioDataStream;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;

import app.net.BaseNetRequest;
import app.net.CronetEngineBuilder;
import org.chromium.net.CronetProvider;

import app.net.UrlRequestBuilder;

import http.ByteQueue;


import java.util.Collections;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;


import org.chromium.net.impl.CronetUrlRequestContext;
import org.chromium.net.impl.NativeCronetProvider;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.ExtendUI;


import emoji.SentenceSplitter;
import emoji.TextHelper;


import app.speech.util.VoiceCatalog;

public final class SpeechSynthesizerEngine implements Synthesizer {

  /**
   * Shared by all instances and set by loadCredentials; it stays null until a stored record yields
   * both region and key, so callers check it before use.
   */
  public static Credentials credentials;
  /**
   * Format string filled in speak with locale, voice name, style degree, pitch, role, rate, volume
   * and the sentence text, in that order.
   */
  public static final String ssmlTemplate = StringDecoder.decode(new byte[]{}, new byte[]{});
  /**
   * Format string taking the style and then the sentence text; it is used only when a style is
   * set.
   */
  public static final String styleWrapTemplate = StringDecoder.decode(new byte[]{}, new byte[]{});
  public static final String TAG = SpeechSynthesizerEngine.class.getSimpleName();

  /**
   * Created by start and closed by release; speak uses it without building one, so start must come
   * first.
   */
  public SpeechSynthesizer synthesizer;
  /**
   * Volatile so that a cancel from another thread is seen by speak, between sentences and between
   * chunk reads.
   */
  public volatile boolean cancelled;
  public final VoiceParams voiceParams;

  /**
   * Builds VoiceParams from the speaker, defaults first. It then reads the fields of
   * speaker.param, split on a separator, in the order voice name, role, style degree, pitch,
   * style. Each later field is read only when every earlier one is non-empty, so an empty role
   * leaves style degree, pitch and style at their defaults even when they are given.
   */
  public SpeechSynthesizerEngine(Speaker speaker) {
    VoiceParams newParams = new VoiceParams(6);
    newParams.role = StringDecoder.decode(new byte[]{}, new byte[]{});
    newParams.styleDegree = StringDecoder.decode(new byte[]{}, new byte[]{});
    newParams.pitch = StringDecoder.decode(new byte[]{}, new byte[]{});
    newParams.style = null;
    // A speaker without a locale falls back to a fixed default locale.
    if (TextUtils.isEmpty(speaker.locale)) {
      newParams.locale = StringDecoder.decode(new byte[]{}, new byte[]{});
    } else {
      newParams.locale = speaker.locale;
    }
    Map<String, String> params = ExtendUI.parseExtendParams(speaker.extendUI);
    if (!TextUtils.isEmpty(speaker.param)) {
      String[] paramArray = speaker.param.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
      String voiceName = TextHelper.trimWhitespace(paramArray[0]);
      if (!TextUtils.isEmpty(voiceName)) {
        newParams.voiceName = voiceName;
        if (paramArray.length >= 2) {
          String role = TextHelper.trimWhitespace(paramArray[1]);
          if (!TextUtils.isEmpty(role)) {
            // A value starting with '@' refers to an extend-UI parameter
            newParams.role = role.charAt(0) == 64 ? params.get(role) : role;
            if (paramArray.length >= 3) {
              String styleDegree = TextHelper.trimWhitespace(paramArray[2]);
              if (!TextUtils.isEmpty(styleDegree)) {
                // As with role, an '@' name that is missing from the extend-UI map gives null
                // here.
                newParams.styleDegree = styleDegree.charAt(0) == 64 ? params.get(styleDegree) : styleDegree;
                if (paramArray.length >= 4) {
                  String pitch = TextHelper.trimWhitespace(paramArray[3]);
                  if (!TextUtils.isEmpty(pitch)) {
                    newParams.pitch = pitch.charAt(0) == 64 ? params.get(pitch) : pitch;
                    if (paramArray.length >= 5) {
                      String style = TextHelper.trimWhitespace(paramArray[4]);
                      if (!TextUtils.isEmpty(style)) {
                        newParams.style = style.charAt(0) == 64 ? params.get(style) : style;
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
    this.voiceParams = newParams;
  }

  /**
   * Checked twice, the second time under the class lock, so concurrent first callers parse the
   * record once. On an empty param or any exception, credentials stays null and the next call
   * tries again.
   */
  public static void loadCredentials() {
    if (credentials != null) {
      return;
    }

    synchronized (SpeechSynthesizerEngine.class) {
      if (credentials != null) {
        return;
      }

      try {
        String param = AppContext.getSpeakerDao().findById(StringDecoder.decode(new byte[]{}, new byte[]{})).param;
        if (TextUtils.isEmpty(param)) {
          return;
        }

        // The shared field is assigned only after both keys are read, so JSON missing either key
        // leaves it untouched.
        Credentials loaded = new Credentials();
        JSONObject authJson = new JSONObject(param);
        loaded.region = authJson.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        loaded.subscriptionKey = authJson.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        credentials = loaded;
      } catch (Exception ex) {
        AppUtils.logException(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), ex);
      }
      return;
    }
  }

  /**
   * Returns an empty list when credentials are missing or when the request or the JSON parsing
   * fails. Other runtime exceptions, such as finding no Cronet provider, reach the caller.
   */
  public final List fetchVoices() {
    try {
      loadCredentials();
      if (credentials == null) {
        Logger2.log(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return Collections.emptyList();
      }

      String voiceUrl = StringDecoder.decode(new byte[]{}, new byte[]{}) + credentials.region + StringDecoder.decode(new byte[]{}, new byte[]{});
      ByteQueue responseCallback = new ByteQueue();
      // Look up the available Cronet providers, starting with the one named in the app resources
      Context context = AppContext.getContext();
      // Insertion-ordered set: the provider named in the resources goes in first, and duplicates
      // added later are dropped.
      LinkedHashSet set = new LinkedHashSet<>();
      int identifier = context.getResources()
          .getIdentifier("CronetProviderClassName", "string", context.getPackageName());
      if (identifier != 0) {
        String string = context.getResources().getString(identifier);
        // The resource entry is tried only when it names none of the four built-in providers,
        // since those are added below anyway.
        if (string != null && !string.equals("com.google.android.gms.net.PlayServicesCronetProvider")
            && !string.equals("com.google.android.gms.net.GmsCoreCronetProvider")
            && !string.equals("org.chromium.net.impl.JavaCronetProvider")
            && !string.equals("org.chromium.net.impl.NativeCronetProvider")
            && !CronetProvider.addProvider(context, string, set, true)) {
          Log.e("",
              "Unable to instantiate Cronet implementation class " + string
              + " that is listed as in the app string resource file under CronetProviderClassName key");
        }
      }
      CronetProvider.addProvider(context, "com.google.android.gms.net.PlayServicesCronetProvider", set, false);
      CronetProvider.addProvider(context, "com.google.android.gms.net.GmsCoreCronetProvider", set, false);
      CronetProvider.addProvider(context, "org.chromium.net.impl.NativeCronetProvider", set, false);
      CronetProvider.addProvider(context, "org.chromium.net.impl.JavaCronetProvider", set, false);
      ArrayList list = new ArrayList<>(Collections.unmodifiableList(new ArrayList<>(set)));
      if (list.isEmpty()) {
        throw new RuntimeException("Unable to find any Cronet provider. Have you included all necessary jars?");
      }
      if (list.isEmpty()) {
        throw new RuntimeException("All available Cronet providers are disabled. A provider should be enabled before it can be used.");
      }
      // Providers are ordered by FileComparator, and the first one after sorting is used.
      Collections.sort(list, new FileComparator(9));
      CronetProvider provider = (CronetProvider) list.get(0);
      if (Log.isLoggable("CronetEngine.Builder", 3)) {
        String.format("Using '%s' provider for creating CronetEngine.Builder.", provider);
      }
      CronetProvider nativeProvider = (NativeCronetProvider) provider;
      CronetEngineBuilder engineBuilder = new CronetEngineBuilder(nativeProvider.context);
      engineBuilder.enableHttp2();
      engineBuilder.enableQuic();
      engineBuilder.enableBrotli();
      try {
        ((Integer) engineBuilder.getClass().getClassLoader().loadClass("org.chromium.net.impl.ImplVersion")
            .getMethod("getApiLevel", null).invoke(null, null)).getClass();
      } catch (Exception ignored) {
      }
      // The built engine serves only this one request and is shut down once the body has been
      // parsed.
      BaseNetRequest engine = engineBuilder.build();
      ThreadPoolExecutor executor = AppUtils.getThreadPool();
      CronetUrlRequestContext requestContext = (CronetUrlRequestContext) engine;
      UrlRequestBuilder requestBuilder = new UrlRequestBuilder(voiceUrl, responseCallback, executor, requestContext);
      requestBuilder.method = StringDecoder.decode(new byte[]{}, new byte[]{});
      // The subscription key travels as a request header; the method and the other two headers
      // come from fixed strings.
      requestBuilder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), credentials.subscriptionKey);
      requestBuilder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestBuilder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      // The whole response is read into bytes before parsing, then decoded as UTF-8 and passed
      // with sourceName to VoiceCatalog.
      byte[] body = CronetFetcher.readResponseBody(voiceUrl, requestBuilder.build(), responseCallback);
      String sourceName = StringDecoder.decode(new byte[]{}, new byte[]{});
      ArrayList voices = new VoiceCatalog(AppContext.getContext(), sourceName).parseSpeakers(new String(body, StandardCharsets.UTF_8));
      engine.shutdown();
      return voices;
    } catch (IOException | JSONException ex) {
      AppUtils.logException(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), ex);
      return Collections.emptyList();
    }
  }

  @Override
  public final void start() {
    // Without credentials, start returns early and leaves synthesizer as it was.
    loadCredentials();
    if (credentials == null) {
      return;
    }

    SpeechConfig speechConfig = SpeechConfig.fromSubscription(credentials.subscriptionKey, credentials.region);
    speechConfig.setSpeechSynthesisVoiceName(voiceParams.voiceName);
    // Raw 24 kHz 16-bit mono PCM is 48000 bytes per second of audio, with no container header.
    speechConfig.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw24Khz16BitMonoPcm);
    // A null audio config keeps the synthesized audio in the result instead of playing it on a
    // device, so speak can read it out.
    synthesizer = new SpeechSynthesizer(speechConfig, null);
    return;
  }

  @Override
  public final void cancel() {
    // This only sets a flag, and speak stops at its next check. Because speak resets the flag to
    // false on entry, a cancel issued before speak starts is lost.
    cancelled = true;
  }

  @Override
  public final void speak(float rate, float volume, String text, SynthesisCallback2 callback) {
    if (credentials == null) {
      String errMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
      callback.onSpeakFailed(errMsg);
      return;
    }

    // 4800 bytes is 100 ms of the 24 kHz 16-bit mono output, so each chunk carries at most a tenth
    // of a second.
    byte[] buffer = new byte[4800];
    // Rate is scaled by 0.8 and truncated, so 50 becomes 40 and 1.5 becomes 1; volume is only
    // truncated.
    int rateValue = (int) (rate * 0.8f);
    int volumeValue = (int) volume;
    cancelled = false;
    SynthesisCallback2 speakCallback = callback;
    speakCallback.onSpeakStart();
    List<String> fragments = SentenceSplitter.split(text);
    for (String fragment : fragments) {
      if (cancelled) {
        break;
      }

      StringDecoder.decode(new byte[]{}, new byte[]{});
      String prevNormalized = TextHelper.trimAffixes(fragment);
      // The sentence is wrapped in the style template unless style is empty or matches a fixed
      // value, ignoring case.
      String nextNormalized = TextUtils.isEmpty(voiceParams.style)
          || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(voiceParams.style) ? prevNormalized : String.format(styleWrapTemplate, voiceParams.style, prevNormalized);
      String ssmlXml = String.format(ssmlTemplate, voiceParams.locale, voiceParams.voiceName, voiceParams.styleDegree, voiceParams.pitch, voiceParams.role, rateValue, volumeValue, nextNormalized);
      // SpeakSsml returns only when the whole sentence is synthesized, so a cancel takes effect
      // between sentences or between chunk reads at the earliest.
      SpeechSynthesisResult speechResult = synthesizer.SpeakSsml(ssmlXml);
      try {
        StringDecoder.decode(new byte[]{}, new byte[]{});

        if (speechResult.getReason() == ResultReason.SynthesizingAudioCompleted) {
          AudioDataStream streamRef = AudioDataStream.fromResult(speechResult);
          try {
            long readLen;
            // Each read refills the shared buffer, so the callback is handed a copy trimmed to the
            // bytes actually read.
            streamRef.setPosition(0L);
            while (!cancelled) {
              readLen = streamRef.readData(buffer);
              if (readLen <= 0L) {
                break;
              }

              int intLen = (int) readLen;
              speakCallback.onAudioChunk(intLen, Arrays.copyOfRange(buffer, 0, intLen));
            }
          } catch (Throwable streamError) {
            if (streamRef != null) {
              try {
                streamRef.close();
              } catch (Throwable closeError) {
                streamError.addSuppressed(closeError);
              }
            }
            throw streamError;
          }
          streamRef.close();
        } else if (speechResult.getReason() == ResultReason.Canceled) {
          SpeechSynthesisCancellationDetails cancellationInfo = SpeechSynthesisCancellationDetails.fromResult(speechResult);
          Logger2.log(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + cancellationInfo.getReason());
          if (cancellationInfo.getReason() == CancellationReason.Error) {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + cancellationInfo.getErrorCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + cancellationInfo.getErrorDetails());
            speakCallback.onSpeakFailed(cancellationInfo.getErrorDetails());
            // Returns without resetState, so the failure is the last callback.
            return;
          }
        }
      } finally {
        // The result is closed whether the audio was read, the synthesis was canceled or the
        // reading threw.
        if (speechResult != null) {
          speechResult.close();
        }
      }
    }

    // Reached after all sentences are done or after cancel stopped the loop.
    speakCallback.resetState();
  }

  @Override
  public final void release() {
    // Nulling the field makes a second release a no-op; start must run again before speak.
    if (synthesizer != null) {
      synthesizer.close();
      synthesizer = null;
    }
  }

  /**
   * voiceParams is left null; fetchVoices does not read it, while start and speak do.
   */
  public SpeechSynthesizerEngine() {
    voiceParams = null;
  }
}
