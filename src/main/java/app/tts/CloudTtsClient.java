/*
 * Drives a cloud text-to-speech service over Cronet: it lists the service's voices and turns text
 * into audio that is handed to a synthesis callback. speak splits the text into sentences. For
 * each sentence it posts a JSON body to endpointUrl and hands a field of the reply to
 * fetchAudioUrl, which polls the same endpoint until an audio URL is ready; the URL is then read
 * through the inherited readStream. fetchSpeakers wraps its single request in start and release
 * and parses the reply with parseSpeakers. Every request carries lowerLocaleCode and requestId as
 * headers, and the inherited cancelled flag is checked between network steps.
 */
package app.tts;

import codec.StringDecoder;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.log.AppUtils;
import app.net.UrlRequestBuilder;
import app.speech.CronetFetcher;
import app.speech.SynthesisCallback2;
import emoji.SentenceSplitter;
import app.util.StringHelper;

/**
 * Relies on state inherited from CronetFetcher: engine builds the requests, cancelled is polled
 * between steps, delegate is given the callback, fetchBytes returns a reply body as bytes, and
 * readStream is given the callback for the audio.
 */
public final class CloudTtsClient extends CronetFetcher{
  /**
   * Shared by speak and fetchAudioUrl, which both post their JSON bodies to this one address and
   * also pass it to fetchBytes with each request.
   */
  public static final String endpointUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
  
  public static final String logTag = CloudTtsClient.class.getSimpleName();

  /**
   * Sent after a decoded prefix in a header of every request. It stays the same across successful
   * calls and is replaced by generateRequestId whenever speak reports a failure or catches an
   * exception, so the next attempt goes out under a new value.
   */
  public String requestId;

  /**
   * Taken from the Speaker given to the first constructor and placed in every synthesis body; the
   * context-only constructor leaves it null.
   */
  public final String speakerCode;
  /** Language and country of the default locale, joined by a separator. */
  public final String localeCode;
  public final String lowerLocaleCode;

  /**
   * Reads the speaker code and the default locale once, so a later change to the default locale
   * does not reach this client. It builds the handler that speak later attaches the callback to
   * and starts with a fresh requestId.
   */
  public CloudTtsClient(Context context, Speaker speaker) {
    super(context);
    this.speakerCode = speaker.code;
    Locale locale = Locale.getDefault();
    // Language and country are joined by a decoded separator; for a locale with no country,
    // getCountry is empty and the code ends with the separator.
    this.localeCode = locale.getLanguage() + StringDecoder.decode(new byte[]{}, new byte[]{}) + locale.getCountry();
    this.lowerLocaleCode = localeCode.toLowerCase(Locale.US);
    this.delegate = this.createHandler(StringDecoder.decode(new byte[]{}, new byte[]{}));
    this.requestId = generateRequestId();
  }

  /**
   * Turns the voice-list reply into Speaker objects, one per distinct voice key, in the order each
   * key is first seen. The reply holds an array of groups, each with its own array of voices. A
   * voice listed in several groups is built from its first entry only, while every entry adds
   * tags. Any missing key or wrong type throws JSONException, so one bad entry fails the whole
   * parse; an empty group array yields an empty list.
   */
  public static ArrayList parseSpeakers(String input) throws JSONException {
    // LinkedHashMap keeps first-seen order, and that order becomes the order of the returned list.
    final LinkedHashMap<String,Speaker> speakerMap = new LinkedHashMap<>();
    // Tags per voice key; LinkedHashSet drops repeated tags while keeping the order in which they
    // arrived.
    final HashMap<String,Set<String>> speakerTags = new HashMap<>();

    JSONObject response = new JSONObject(input);
    JSONArray typeArray = response.getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));

    for (int i = 0; i < typeArray.length(); i += 1) {
      JSONArray voicelist = typeArray.getJSONObject(i).getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));

      for (int j = 0; j < voicelist.length(); j += 1) {
        JSONObject voiceInfo = voicelist.getJSONObject(j);
        String spk = voiceInfo.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        Set<String> tags;
        // A repeated voice key only reaches the tag steps below, so the Speaker fields keep the
        // values from its first entry.
        if (speakerTags.containsKey(spk)) {
          tags = speakerTags.get(spk);
        } else {
          tags = new LinkedHashSet<>();
          speakerTags.put(spk, tags);

          Speaker speaker = new Speaker(StringDecoder.decode(new byte[]{}, new byte[]{}));

          speaker.code = voiceInfo.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
          speaker.name = voiceInfo.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
          speaker.avatar = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, new StringBuilder().append(voiceInfo.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))));
          speaker.locale = voiceInfo.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
          // Gender becomes 1 only when the reply's value is exactly 1; any other number, such as 0
          // or 2, becomes 0.
          speaker.gender = (short) (voiceInfo.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 1 ? 1 : 0);
          // Sample rate and type are fixed here for every parsed voice instead of being read from
          // the reply.
          speaker.sampleRate = 44100;
          speaker.type = 1;

          speakerMap.put(spk, speaker);
        }

        // Each entry adds one tag read from a decoded key, then its skills.
        tags.add(voiceInfo.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));

        JSONArray voiceSkills = voiceInfo.getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for (int k = 0; k < voiceSkills.length(); k += 1) {
          String skill = voiceSkills.getString(k);
          // One skill value is left out; every other skill is added, and a skill already in the
          // set is not added again.
          if (!skill.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) tags.add(skill);
        }
      }
    }

    final ArrayList<Speaker> speakerOut = new ArrayList<>(speakerMap.size());
    for (Map.Entry<String, Speaker> speakerEntry : speakerMap.entrySet()) {
      Speaker speaker = speakerEntry.getValue();

      // Example: a first entry with tag A and skill C, then a second entry for the same key with
      // tag B and skill C, leaves the set as A, C, B.
      final Set<String> tags = speakerTags.get(speakerEntry.getKey());
      final StringBuilder desc = new StringBuilder();
      // Each tag is followed by the decoded separator; when the joined text is longer than two
      // characters its final two characters are removed, and shorter text is kept whole.
      for (String tag : tags) {
        desc.append(tag).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
      if (desc.length() > 2) {
        desc.delete(desc.length() - 2, desc.length());
      }

      speaker.desc = desc.toString();
      speakerOut.add(speaker);
    }

    return speakerOut;
  }

  /**
   * Builds a 23-character ID by drawing each character independently and uniformly from a decoded
   * alphabet; a new SecureRandom is created on each call.
   */
  public static String generateRequestId() {
    int requestIdLength = 23;
    String validChars = StringDecoder.decode(new byte[]{}, new byte[]{});
    StringBuilder out = new StringBuilder();
    SecureRandom random = new SecureRandom();
    for(int i = 0; i < requestIdLength; i++) {
      out.append(validChars.charAt(random.nextInt(validChars.length())));
    }
    return out.toString();
  }

  /**
   * Synthesizes text one sentence at a time and reports through the callback. It returns right
   * after onSpeakFailed when a reply lacks the expected object, when no audio URL comes back, or
   * on a JSON or IO exception. It returns silently when readStream returns false. After all
   * sentences, or after a cancellation break, it calls resetState.
   */
  @Override
  public final void speak(float rateFactor, float pitchFactor, String text, SynthesisCallback2 callback) {
    // Clears an earlier cancellation so this call runs; a cancel that arrives later is seen at the
    // checks between requests.
    this.cancelled = false;

    SynthesisCallback2 realCallback = callback;
    realCallback.onSpeakStart();

    // wrapper is created once and kept in dataArray inside bodyObj, so setting its text key for
    // each sentence changes what bodyObj.toString() sends; the rest of the body is built once and
    // reused.
    JSONObject wrapper;
    try {
      wrapper = new JSONObject();
      wrapper.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
      JSONArray dataArray = new JSONArray();
      dataArray.put(wrapper);

      JSONObject bodyObj = new JSONObject();
      bodyObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.localeCode);
      bodyObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.speakerCode);
      // Maps the rate to an integer by rate*0.08-3, truncated toward zero: 100 gives 8-3=5, 50
      // gives 1, 0 gives -3, and 30 gives -0.6, which becomes 0.
      bodyObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (int)(rateFactor * 0.08 - 3.0));
      // Pitch uses pitch*0.1-5, truncated the same way: 100 gives 5, 50 gives 0, 0 gives -5, and
      // 73 gives 2.3, which becomes 2.
      bodyObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (int)(pitchFactor * 0.1 - 5.0));
      bodyObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dataArray);
      bodyObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      bodyObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      bodyObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
      bodyObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0x02);
      bodyObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 10);

      // The callback is attached to the handler before any request is made.
      delegate.setListener(realCallback);

      // start request per sentence
      for (final String sentence : (List<String>) SentenceSplitter.split(text)) {
        if (this.cancelled) break;

        // text per sentence
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Writes over the same key on each pass, so the body holds only the current sentence.
        wrapper.put(key, sentence);

        UrlRequestBuilder requestB = this.engine.newUrlRequestBuilder(CloudTtsClient.endpointUrl, newStream(), CronetFetcher.getExecutor());

        requestB.setMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), this.lowerLocaleCode);
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.requestId);
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The body is serialized here, after the sentence was set, so the upload carries the
        // current sentence.
        requestB.setUploadDataProvider(CronetFetcher.encodeKey(bodyObj.toString()), CronetFetcher.getExecutor());
        CronetUrlRequest request = requestB.build();

        // Cancellation is checked only after the reply body has been returned.
        byte[] jsonBody = this.fetchBytes(CloudTtsClient.endpointUrl, request);
        
        if (this.cancelled) break;
        JSONObject content = new JSONObject(new String(jsonBody, StandardCharsets.UTF_8));

        // A null or absent outer object, or a null inner field, counts as failure: a new requestId
        // is drawn and the raw reply goes into the failure message.
        if (content.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))
            || content.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})).isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
          this.requestId = generateRequestId();
          realCallback.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + content);
          return;
        }

        // The inner field is passed to fetchAudioUrl, whose null return covers failure,
        // cancellation and running out of polls.
        String audioUrl = this.fetchAudioUrl(content.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})).getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        if (this.cancelled) break;

        // fetching file contents
        if (TextUtils.isEmpty(audioUrl)) {
          this.requestId = generateRequestId();
          realCallback.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
          return;
        }

        // A second request reads the audio from the returned URL and sends no upload body.
        requestB = this.engine.newUrlRequestBuilder(audioUrl, newStream(), CronetFetcher.getExecutor());

        requestB.setMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), this.lowerLocaleCode);
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.requestId);
        requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A false return from readStream ends speak at once, without resetState and without a new
        // requestId.
        if (!this.readStream(audioUrl, requestB.build(), realCallback)) return;
      }
      // Reached after every sentence has been read or after a cancellation break.
      realCallback.resetState();
    } catch (JSONException | IOException e) {
      this.requestId = generateRequestId();
      AppUtils.logException(CloudTtsClient.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
      realCallback.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
    }
  }

  /**
   * Fetches the available speakers; returns an empty list on failure.
   */
  public final List<Speaker> fetchSpeakers() {
    // start and the finally release bracket the request, so release runs whether parsing succeeds,
    // fails, or an unchecked exception escapes.
    try {
      this.start();
      StringDecoder.decode(new byte[]{}, new byte[]{});

      UrlRequestBuilder requestB = this.engine.newUrlRequestBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}), this.newStream(), CronetFetcher.getExecutor());

      requestB.setMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), this.lowerLocaleCode);
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.requestId);
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      // The upload body is a fixed decoded string and is not built from any field.
      requestB.setUploadDataProvider(CronetFetcher.encodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), CronetFetcher.getExecutor());
      final CronetUrlRequest request = requestB.build();

      final byte[] jsonBody = this.fetchBytes(StringDecoder.decode(new byte[]{}, new byte[]{}), request);
      final String json = new String(jsonBody, StandardCharsets.UTF_8);
      // A malformed reply raises JSONException into the catch below, so callers get an empty list
      // and not an exception.
      return CloudTtsClient.parseSpeakers(json);
    } catch (IOException | JSONException e) {
      AppUtils.logException(CloudTtsClient.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
    } finally {
      this.release();
    }
    // Reached only after a caught exception, once release has run.
    return Collections.emptyList();
  }

  /**
   * Submits the text and polls until the audio URL is ready.
   * @param text text lines
   * @return the audio URL, or null on failure, cancellation or timeout
   */
  public final String fetchAudioUrl(String text) throws IOException, JSONException {
    String uri;

    // The same body goes out on every poll: the text argument plus one fixed decoded value.
    final JSONObject invokeParam = new JSONObject();
    invokeParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
    invokeParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}));

    // jsonCode starts at 2 so the loop is entered. retry-- > 0 allows 15 requests, with a 200 ms
    // sleep after each pending reply, which is at most 3 seconds of sleep before giving up.
    int jsonCode = 2;
    int retry = 15;
    while (jsonCode == 2 && retry-- > 0) {
      // Built with the constructor and the executor field, not through
      // engine.newUrlRequestBuilder; the cast needs engine to be a CronetUrlRequestContext, or it
      // throws ClassCastException.
      UrlRequestBuilder requestB = new UrlRequestBuilder(CloudTtsClient.endpointUrl, newStream(), CronetFetcher.executor, (CronetUrlRequestContext) this.engine);

      requestB.method = StringDecoder.decode(new byte[]{}, new byte[]{});
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), this.lowerLocaleCode);
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.requestId);
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestB.setUploadDataProvider(CronetFetcher.encodeKey(invokeParam.toString()), CronetFetcher.executor);
      final CronetUrlRequest request = requestB.build();
      final byte[] jsonBody = this.fetchBytes(CloudTtsClient.endpointUrl, request);
      // A cancellation returns null at once, and speak then stops without reporting a failure.
      if (this.cancelled) return null;
      final String json = new String(jsonBody, StandardCharsets.UTF_8);

      final JSONObject doneInfo = new JSONObject(json);
      jsonCode = doneInfo.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})).getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
      // Status 2 waits 200 ms and polls again; 1 and 3 both read the URL from the first element of
      // an array; any other status is logged with the reply and gives null.
      switch (jsonCode) {
      case 2: // wait for query next time
        SystemClock.sleep(200);
        break;
      case 1:
      case 3:
        // For status 1 or 3, an empty array or a missing key throws JSONException to the caller
        // instead of returning null.
        uri = doneInfo.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})).getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})).getJSONObject(0)
                .getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return uri;
      default:
        AppUtils.logError(CloudTtsClient.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + doneInfo);
        return null;
      }
    }

    // Reached only when 15 replies in a row had status 2.
    AppUtils.logError(CloudTtsClient.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
    return null;
  }

  /**
   * Builds a client without a speaker: speakerCode stays null and no handler is assigned here,
   * which fetchSpeakers does not need since it uses neither. The locale fields and requestId are
   * set as in the other constructor.
   */
  public CloudTtsClient(Context context) {
    super(context);
    this.speakerCode = null;
    Locale locale = Locale.getDefault();
    this.localeCode = locale.getLanguage() + StringDecoder.decode(new byte[]{}, new byte[]{}) + locale.getCountry();
    this.lowerLocaleCode = localeCode.toLowerCase(Locale.US);
    this.requestId = generateRequestId();
  }

}
