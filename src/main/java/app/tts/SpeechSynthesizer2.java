/*
 * Synthesizes speech for one speaker by splitting text into sentences, sending each as a
 * form-encoded, batched JSON call over Cronet, and pulling base64 audio out of the text reply with
 * a regex. The constructor fixes the endpoint, whose host the engine's JSON param can override,
 * and the first request id. speak reuses the sink made in the constructor and writes decoded
 * chunks to it in sentence order. It stops on cancel, on a reply without the marker, or on an
 * IOException, and each failure renews the request id.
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
import app.background.EngineRepository;
import app.audio.DataSink;
import app.speech.SynthesisCallback2;
import app.net.BaseNetRequest;
import app.net.UrlRequestBuilder;
import app.log.AppUtils;
import emoji.SentenceSplitter;
import http.ByteQueue;

public final class SpeechSynthesizer2 extends CronetFetcher {
  /**
   * Used in three places: as the second format argument of the endpoint URL, as the first element
   * of each call array, and as the substring a reply must contain to be parsed.
   */
  public static final String SPLIT_MARKER = StringDecoder.decode(new byte[]{}, new byte[]{});
  
  public static final String LOG_TAG = SpeechSynthesizer2.class.getSimpleName();
  
  public final int sampleRate;
  
  public final String voiceCode;
  
  /**
   * Sent as a request header. It is replaced by a fresh random token after any failed sentence, so
   * the next request carries a new id.
   */
  public String requestId;
  
  public final String endpointUrl;
  
  /**
   * Group 1 of each match is treated as one base64 audio chunk.
   */
  public final Pattern audioPattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
  
  public SpeechSynthesizer2(Context context, Speaker speaker) {
    super(context);
    this.voiceCode = speaker.code;
    this.sampleRate = speaker.sampleRate;
    String host = StringDecoder.decode(new byte[]{}, new byte[]{});
    // The host stays at its default unless the engine param is non-empty JSON whose key is
    // present, non-null and non-empty. A JSONException is logged and the default kept.
    String param = EngineRepository.getEngine(StringDecoder.decode(new byte[]{}, new byte[]{})).param;
    if (!TextUtils.isEmpty(param))
      try {
        JSONObject jSONObject = new JSONObject(param);
        if (!jSONObject.isNull(StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.isEmpty(jSONObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
          host = jSONObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
      } catch (JSONException e) {
        String message = StringDecoder.decode(new byte[]{}, new byte[]{});
        AppUtils.logException(LOG_TAG, message, e);
      }  
    this.endpointUrl = String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}), host, SPLIT_MARKER);
    // Created once per instance and shared by every speak call. speak only swaps its listener and
    // path.
    this.delegate = createHandler(StringDecoder.decode(new byte[]{}, new byte[]{}));
    this.requestId = CronetFetcher.randomToken();
  }
  
  @Override
  public final void speak(float rate, float pitch, String txt, SynthesisCallback2 callback) {
    // Reset so that a cancel from an earlier call does not stop this one. The flag is checked
    // before each request, after each reply and before each write.
    this.cancelled = false;
    SynthesisCallback2 handler = (SynthesisCallback2) callback;
    handler.onSpeakStart();
    try {
      this.delegate.setListener(handler);
      DataSink dataSink = this.delegate;
      StringDecoder.decode(new byte[]{}, new byte[]{});
      dataSink.setPath(StringDecoder.decode(new byte[]{}, new byte[]{}));
      // Each sentence is one blocking round trip, so audio reaches the sink in sentence order.
      for (String sentence : (List<String>) SentenceSplitter.split(txt)) {
        if (this.cancelled)
          break; 
        StringDecoder.decode(new byte[]{}, new byte[]{});
        BaseNetRequest baseNetRequest = this.engine;
        String url = this.endpointUrl;
        ThreadPoolExecutor threadPoolExecutor = CronetFetcher.executor;
        // A new queue per request is also stored in stream, replacing the previous sentence's one.
        ByteQueue byteQueue = new ByteQueue(15);
        this.stream = byteQueue;
        UrlRequestBuilder builder = new UrlRequestBuilder(url, byteQueue, threadPoolExecutor, (CronetUrlRequestContext)baseNetRequest);
        builder.method = StringDecoder.decode(new byte[]{}, new byte[]{});
        builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), this.requestId);
        // The form body built below is wrapped by encodeKey and uploaded on the shared executor.
        builder.setUploadDataProvider(CronetFetcher.encodeKey(buildRequestUrl(sentence)), CronetFetcher.executor);
        CronetUrlRequest cronetUrlRequest = builder.build();
        byte[] responseBytes = fetchBytes(this.endpointUrl, cronetUrlRequest);
        // A reply that arrives after cancellation is dropped unparsed.
        if (this.cancelled)
          break; 
        String response = new String(responseBytes, StandardCharsets.UTF_8);
        // Every match is decoded with flag 2 (NO_WRAP) and written. A reply that is empty or lacks
        // the marker ends the whole call: the token is renewed, the raw reply is appended to the
        // failure message, and resetState is skipped.
        if (!TextUtils.isEmpty(response) && response.contains(SPLIT_MARKER)) {
          Matcher matcher = this.audioPattern.matcher(response);
          while (matcher.find()) {
            String audio = matcher.group(1);
            if (!TextUtils.isEmpty(audio) && !this.cancelled)
              dataSink.writeBytes(Base64.decode(audio, 2)); 
          } 
          continue;
        } 
        this.requestId = CronetFetcher.randomToken();
        handler.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
        return;
      } 
      // Reached only when every sentence succeeded or a cancel broke the loop. Failure paths
      // return without it.
      handler.resetState();
    } catch (IOException iOException) {
      // Covers network errors and the UnsupportedEncodingException from buildRequestUrl alike.
      this.requestId = CronetFetcher.randomToken();
      AppUtils.logException(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), iOException);
      handler.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + iOException);
    } 
  }
  
  /**
   * Builds batch = [[[SPLIT_MARKER, paramsJson, null, constant]]], where params is embedded as a
   * JSON string, not a nested array. The result is a fixed prefix plus the URL-encoded batch.
   */
  public final String buildRequestUrl(String text) throws UnsupportedEncodingException {
    JSONArray params = new JSONArray();
    params.put(null);
    params.put(text);
    params.put(this.voiceCode);
    params.put(null);
    // Integer division: a rate of 24000 gives 1, 48000 gives 2, and 16000 gives 0.
    params.put(this.sampleRate / 24000);
    JSONArray call = new JSONArray();
    call.put(SPLIT_MARKER);
    call.put(params.toString());
    call.put(null);
    call.put(StringDecoder.decode(new byte[]{}, new byte[]{}));
    JSONArray calls = new JSONArray();
    calls.put(call);
    JSONArray batch = new JSONArray();
    batch.put(calls);
    return StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(batch.toString(), StringDecoder.decode(new byte[]{}, new byte[]{}));
  }
}
