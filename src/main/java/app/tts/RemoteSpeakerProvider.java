/*
 * Fetches synthesized speech and a voice catalogue from a remote service over Cronet, wrapping
 * each request and reply in a hybrid scheme. A random 16-character symmetric key encrypts the JSON
 * body and a public-key cipher encrypts that key. A reply carries a key block opened with a
 * private-key cipher. start must run before speak or getSpeakers so that both ciphers exist; the
 * ready flag records that they do, and release clears them again. The speaker constructor turns a
 * Speaker's param string into the voice, style and role that speak copies into every request, and
 * parseSpeakers turns the catalogue reply into Speaker objects whose param feeds that constructor.
 */
package app.tts;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.ExtendUI;

import app.log.AppUtils;
import app.net.UrlRequestBuilder;
import app.speech.CronetFetcher;
import app.speech.SynthesisCallback2;
import app.speech.misc.MultiRoleHolder;
import emoji.SentenceSplitter;
import emoji.TextHelper;
import app.util.StringBuilderFactory;
import app.util.StringHelper;
import http.ByteQueue;

public final class RemoteSpeakerProvider extends CronetFetcher {

  public static final String TAG = RemoteSpeakerProvider.class.getSimpleName();

  /**
   * Endpoint that every speak request posts to; getSpeakers posts to a separate address given
   * inline.
   */
  public static final String url = StringDecoder.decode(new byte[]{}, new byte[]{});
  /**
   * Alphabet from which encryptRequest draws each of the 16 characters of a per-request symmetric
   * key; its length bounds random.nextInt, so an empty alphabet makes nextInt throw
   * IllegalArgumentException.
   */
  public static final String keyChars = StringDecoder.decode(new byte[]{}, new byte[]{});
  public static final Charset CHARSET = StandardCharsets.UTF_8;
  /**
   * Voice, style and role sent with every sentence; final, so it is set exactly once by whichever
   * constructor runs.
   */
  public final MultiRoleHolder params;

  /**
   * Built in start from the private key and used by decryptResponse to open the key block of each
   * reply; null again after release.
   */
  public Cipher decryptCipher;
  /**
   * Built in start from the public key and used by encryptRequest to encrypt each fresh symmetric
   * key.
   */
  public Cipher encryptCipher;
  /**
   * True only after both ciphers were initialised without error; speak fails at once and
   * getSpeakers returns an empty list while it is false.
   */
  public boolean ready;
  /**
   * Leaves params at its defaults and delegate null; speak dereferences delegate, so an instance
   * built here should be used for getSpeakers only.
   */
  public RemoteSpeakerProvider(Context context) {
    super(context);
    params = new MultiRoleHolder(2);
    delegate = null;
  }

  public RemoteSpeakerProvider(Context context, Speaker speaker) {
    super(context);
    MultiRoleHolder o = new MultiRoleHolder(2);
    // Names from the speaker's extendUI, used to resolve param fields that begin with '@' instead
    // of taking them literally.
    final Map<String, String> extendParams = ExtendUI.parseExtendParams(speaker.extendUI);

    if (!TextUtils.isEmpty(speaker.param)) {
      // The param string holds up to three positional fields, voice, style and role, split on a
      // separator; missing or blank fields leave the holder's defaults untouched.
      String[] values = speaker.param.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
      String voiceName = TextHelper.trimWhitespace(values[0]);
      if (!TextUtils.isEmpty(voiceName)) {
        // A leading '@' marks a reference into extendParams; for example, "@v" becomes
        // extendParams.get("@v"), which is null when that key is absent.
        o.voice = voiceName.charAt(0) == '@' ? extendParams.get(voiceName) : voiceName;
      }
      if (values.length >= 2) {
        String style = TextHelper.trimWhitespace(values[1]);
        if (!TextUtils.isEmpty(style)) {
          o.style = style.charAt(0) == '@' ? extendParams.get(style) : style;
        }
      }
      if (values.length >= 3) {
        String role = TextHelper.trimWhitespace(values[2]);
        if (!TextUtils.isEmpty(role)) {
          o.role = role.charAt(0) == '@' ? extendParams.get(role) : role;
        }
      }
    }
    params = o;
    // The delegate created here receives the audio reference of each reply through openFile and
    // reports to the listener set in speak.
    delegate = createHandler(StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  @Override
  public final void start() {
    super.start();
    try {
      KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
      // The public key arrives as Base64 of an X.509 encoding; NO_WRAP decoding expects the text
      // without line breaks.
      PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), Base64.NO_WRAP)));
      encryptCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
      encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);

      keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
      // The private key is Base64 of a PKCS#8 encoding, decoded the same way.
      PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), Base64.NO_WRAP)));
      decryptCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
      decryptCipher.init(Cipher.DECRYPT_MODE, privateKey);
      // Reached only when every step above succeeded; any of the caught exceptions is logged
      // rather than thrown and leaves ready false.
      ready = true;
    } catch (InvalidKeyException | NoSuchAlgorithmException |
             InvalidKeySpecException | NoSuchPaddingException e) {
      AppUtils.logException(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
      ready = false;
    }
  }

  @Override
  public final void speak(float speed, float pitch, String text, SynthesisCallback2 callback) {
    // Without ciphers no request can be built, so the failure goes to the callback and nothing is
    // sent.
    if (!ready) {
      ((SynthesisCallback2) callback).onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
    } else {
      // The cast happens before the subtraction, so the fraction is dropped first: speed 150.7
      // gives 150 and then 50, and speed 100 gives 0; pitch is only truncated.
      int speedInt = (int) speed - 100;
      int pitchInt = (int) pitch;
      // Reset so that a cancellation from an earlier call does not stop this one; the loop checks
      // the flag before each sentence and again after each fetch.
      cancelled = false;
      SynthesisCallback2 output = (SynthesisCallback2) callback;
      output.onSpeakStart();
      // Fields shared by all sentences are put once; the per-sentence fields below overwrite their
      // own keys on each pass, so the same object is reused for every request.
      JSONObject payload = new JSONObject();
      try {
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}),params.style);
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}),params.role);
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}),speedInt);
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}),pitchInt);
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params.voice);
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Set before any fetch so that the delegate reports to this call's callback.
        delegate.setListener(output);
        // One encrypted request per sentence, sent in order; an empty list skips straight to
        // resetState.
        List<String> sentences = SentenceSplitter.split(text);
        for (final String sentence : sentences) {
          if (cancelled) {
            break;
          }
          // A fresh timestamp and a random UUID, with the characters matched by a pattern removed,
          // are written for each sentence so that no two requests share them.
          payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}),new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}),Locale.getDefault()).format(new Date()));
          payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}),UUID.randomUUID().toString().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
          // The same sentence is written under two keys.
          payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}) , sentence);
          payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sentence);
          StringDecoder.decode(new byte[]{}, new byte[]{});
          StringDecoder.decode(new byte[]{}, new byte[]{});
          payload.toString();
          String jsonText = payload.toString();
          // The serialized JSON becomes the combined string of symmetric ciphertext and encrypted
          // key built by encryptRequest.
          jsonText = encryptRequest(jsonText);
          StringDecoder.decode(new byte[]{}, new byte[]{});
          // newStream supplies the buffer the response is read into; encodeKey turns the encrypted
          // text into the upload body.
          UrlRequestBuilder request = new UrlRequestBuilder(RemoteSpeakerProvider.url, newStream(), executor, (CronetUrlRequestContext) engine);
          request.method = StringDecoder.decode(new byte[]{}, new byte[]{});
          request.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
          request.setUploadDataProvider(encodeKey(jsonText), executor);
          byte[] result = fetchBytes(RemoteSpeakerProvider.url, request.build());
          // Checked after the blocking fetch so that a call cancelled mid-request drops the reply
          // without parsing it.
          if (cancelled) {
            break;
          }
          // The decrypted reply must hold a nested object containing a specific entry; if either
          // is missing, the whole reply goes into the failure message and the method returns
          // without calling resetState.
          jsonText = decryptResponse(new String(result, RemoteSpeakerProvider.CHARSET));
          StringDecoder.decode(new byte[]{}, new byte[]{});
          JSONObject json = new JSONObject(jsonText);
          if (!json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            output.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
            return;
          }
          JSONObject r = json.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
          if (!r.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            output.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
            return;
          }
          r = json.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
          // The string at that entry is handed to the delegate, which plays or stores it for the
          // listener set above.
          delegate.openFile(r.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
        // Runs after the loop finishes or breaks on cancellation; any exception in the loop skips
        // it and reports onSpeakFailed with the exception text instead.
        output.resetState();
      } catch (Exception e) {
        AppUtils.logException(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        output.onSpeakFailed(e.toString());
      }
    }
  }

  /**
   * The reply has two segments around a marker: characters from index 5 up to the marker are the
   * symmetric ciphertext, and the text five characters past the start of the marker is the
   * public-key-encrypted key. A reply without the marker makes indexOf return -1 and substring
   * throw, which both callers catch.
   */
  public final String decryptResponse(String encrypted) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    String encryptKey = encrypted.substring(5, encrypted.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})));
    String encryptData = encrypted.substring(encrypted.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 5);
    String encodedKey = URLDecoder.decode(encryptKey, StringDecoder.decode(new byte[]{}, new byte[]{}));
    byte[] encodedData = Base64.decode(URLDecoder.decode(encryptData, StringDecoder.decode(new byte[]{}, new byte[]{})), Base64.NO_WRAP);
    int inputLength = encodedData.length;
    int offset = 0;
    int i = 0;
    ByteArrayOutputStream temp = new ByteArrayOutputStream();
    // The private-key cipher decrypts at most 256 bytes per doFinal, so the key block is taken in
    // 256-byte chunks; 600 bytes gives chunks at offsets 0, 256 and 512 of 256, 256 and 88 bytes,
    // with offset recomputed from the chunk count.
    while (inputLength - offset > 0) {
      byte[] bytes;
      if (inputLength - offset > 256) {
        bytes = decryptCipher.doFinal(encodedData, offset, 256);
      } else {
        bytes = decryptCipher.doFinal(encodedData, offset, inputLength - offset);
      }
      temp.write(bytes, 0, bytes.length);
      i++;
      offset = i * 256;
    }
    byte[] decryptKey = temp.toByteArray();
    temp.close();
    String keyAndIv = new String(decryptKey, CHARSET);
    // Only the last 16 characters of the decrypted text form the symmetric key; text shorter than
    // 16 characters makes substring throw.
    String keyAndIvSplit = keyAndIv.substring(keyAndIv.length() - 16);
    Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
    SecretKeySpec keySpec = new SecretKeySpec(keyAndIvSplit.getBytes(CHARSET), StringDecoder.decode(new byte[]{}, new byte[]{}));
    cipher.init(Cipher.DECRYPT_MODE, keySpec);
    // The first segment is URL-decoded, Base64-decoded and then decrypted with that key, and the
    // plaintext is read as UTF-8.
    byte[] decryptedBytes = cipher.doFinal(Base64.decode(encodedKey, Base64.NO_WRAP));
    return new String(decryptedBytes, StandardCharsets.UTF_8);
  }

  /**
   * The inverse of decryptResponse: a fresh random key encrypts the text, encryptCipher encrypts
   * the key itself, and each result is Base64 (NO_WRAP) and then URL-encoded before
   * StringHelper.finishWith joins them, data first and key second.
   */
  public final String encryptRequest(String text) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    StringBuilder key = new StringBuilder();
    int len = keyChars.length();
    SecureRandom random = new SecureRandom();
    // SecureRandom picks each of the 16 characters independently from keyChars, so characters may
    // repeat.
    for (int i = 0; i < 16; i++) {
      key.append(keyChars.charAt(random.nextInt(len)));
    }
    String keyText = key.toString();
    byte[] keyBytes = keyText.getBytes(CHARSET);
    byte[] textBytes = text.getBytes(CHARSET);
    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, new byte[]{}));
    Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
    cipher.init(Cipher.ENCRYPT_MODE, keySpec);
    String data = URLEncoder.encode(Base64.encodeToString(cipher.doFinal(textBytes), Base64.NO_WRAP), StringDecoder.decode(new byte[]{}, new byte[]{}));
    // One doFinal covers the whole key, and because the key is new on every call, each request
    // carries its own.
    String k = URLEncoder.encode(Base64.encodeToString(encryptCipher.doFinal(keyBytes), Base64.NO_WRAP), StringDecoder.decode(new byte[]{}, new byte[]{}));
    StringBuilder result = new StringBuilder();
    StringHelper.finishWith(new byte[]{}, new byte[]{}, result, data);
    return StringHelper.finishWith(new byte[]{}, new byte[]{}, result, k);
  }

  /**
   * Starts the ciphers, posts an encrypted catalogue query, then decrypts and parses the reply.
   * release in finally clears the ciphers whatever happens, so speak needs another start
   * afterwards. Every failure is logged and yields an empty list.
   */
  public final List getSpeakers() {
    String name = RemoteSpeakerProvider.TAG;
    try {
      start();
      if (!ready) {
        AppUtils.logError(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return Collections.emptyList();
      }
      JSONObject j = new JSONObject();
      j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
      j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      String payload = encryptRequest(j.toString());
      ByteQueue queue = new ByteQueue(10);
      StringDecoder.decode(new byte[]{}, new byte[]{});
      UrlRequestBuilder requestBuilder = new UrlRequestBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}), queue, executor, (CronetUrlRequestContext) engine);
      requestBuilder.method = StringDecoder.decode(new byte[]{}, new byte[]{});
      requestBuilder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      requestBuilder.setUploadDataProvider(encodeKey(payload), executor);
      CronetUrlRequest request = requestBuilder.build();
      // Reads the complete response body from the request through the queue before any decryption
      // is attempted.
      byte[] jsonBytes = CronetFetcher.readResponseBody(StringDecoder.decode(new byte[]{}, new byte[]{}), request, queue);
      String jsonText = new String(jsonBytes, StandardCharsets.UTF_8);
      jsonText = decryptResponse(jsonText);
      return parseSpeakers(jsonText);
    } catch (Exception e) {
      AppUtils.logException(name, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
    } finally {
      release();
    }
    return Collections.emptyList();
  }

  /**
   * Voices sit in arrays inside groups under a nested object; they are flattened across all groups
   * into one list, and the first occurrence of each id wins.
   */
  public final ArrayList parseSpeakers(String str) throws JSONException {
    JSONObject result = new JSONObject(str);
    JSONArray groupArray = result.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})).getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
    HashSet<String> ids = new HashSet<>();
    // Fixed style choices; LinkedHashMap keeps insertion order for the UI, and the single
    // styleUiJson built from it is shared by every voice that has role styles.
    Map<String, String> styleMap = new LinkedHashMap<>();
    styleMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    styleMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    styleMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    styleMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    styleMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    styleMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    styleMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    styleMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    styleMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    styleMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    styleMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    final String styleUiJson = ExtendUI.create(
        StringDecoder.decode(new byte[]{}, new byte[]{}),
        context.getString(R.string.domain_style),
        StringDecoder.decode(new byte[]{}, new byte[]{}),
        styleMap
    ).toJsonString();
    // The group count is only an initial capacity; the list grows as voices are added.
    ArrayList speakers = new ArrayList(groupArray.length());
    for (int i = 0; i < groupArray.length(); i++) {
      JSONObject item = groupArray.getJSONObject(i);
      JSONArray voiceArray = item.getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
      for (int k = 0; k < voiceArray.length(); k++) {
        JSONObject voiceObj = voiceArray.getJSONObject(k);
        String id = voiceObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A duplicate id in a later group is skipped entirely, keeping the first occurrence.
        if (ids.contains(id)) {
          continue;
        }
        ids.add(id);
        String code = voiceObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        String voiceName = voiceObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The gender field arrives as text and maps through 2 - g: 1 stays 1, 2 becomes 0 and 0
        // becomes 2. Non-numeric text throws NumberFormatException, which getSpeakers catches.
        int g = Integer.parseInt(voiceObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        short voiceGender = (short) (2 - g);
        String voiceDesc = voiceObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String voiceGroup = voiceObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The locale joins one field and a separator with either a fixed replacement, when the
        // group matches a particular value ignoring case, or the group itself.
        String voiceLang = voiceObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))
            + StringDecoder.decode(new byte[]{}, new byte[]{})
            + (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(voiceGroup) ?
            StringDecoder.decode(new byte[]{}, new byte[]{})
            : voiceGroup);
        // If the name contains the marker, everything from the marker onward moves to the end of
        // the description and the name is cut before it; "AB" + marker + "C" leaves name "AB" and
        // appends marker + "C" to the description.
        int braceIdx = voiceName.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (braceIdx != -1) {
          voiceDesc = StringBuilderFactory.create(voiceDesc)
              .append(voiceName.substring(braceIdx))
              .toString();
          voiceName = voiceName.substring(0, braceIdx);
        }
        StringBuilder roleParam = new StringBuilder();
        // Role styles exist only when the field is non-null and non-empty; its value is JSON array
        // text parsed a second time, and each entry adds one pair in order.
        if (!voiceObj.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
          String roleStyle = voiceObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
          if (!TextUtils.isEmpty(roleStyle)) {
            JSONArray stylesArray = new JSONArray(roleStyle);
            Map<String, String> roleStyles = new LinkedHashMap<>();
            for (int h = 0; h < stylesArray.length(); ++h) {
              JSONObject styleObj = stylesArray.getJSONObject(h);
              roleStyles.put(
                  styleObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                  styleObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))
              );
            }
            String roleStyleUiJson = ExtendUI.create(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                context.getString(R.string.domain_role_style),
                roleStyles
            ).toJsonString();
            // extendUI becomes a bracketed array of the role-style UI, a separator and the shared
            // style UI; voices without role styles get an empty extendUI.
            roleParam.append('[')
                .append(roleStyleUiJson)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(styleUiJson)
                .append(']');

            StringBuilder idb = new StringBuilder()
                .append(id);
            // Only voices with role styles get an extra suffix on their id, so their param differs
            // from the bare id.
            id = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, idb);
          }
        }
        // Each speaker starts with neutral speed, volume and pitch of 1.0 and a 44100 Hz sample
        // rate.
        Speaker speaker = new Speaker(StringDecoder.decode(new byte[]{}, new byte[]{}));
        speaker.speed = 1.0f;
        speaker.volume = 1.0f;
        speaker.pitch = 1.0f;
        speaker.sampleRate = 44100;
        speaker.code = code;
        speaker.name = voiceName;
        speaker.gender = voiceGender;
        // The param set here is what the speaker constructor later splits, so its first field
        // becomes the voice sent with each request.
        speaker.param = id;
        StringBuilder avatar = StringBuilderFactory.create(code);
        // The avatar is the voice code with a suffix appended.
        speaker.avatar = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatar);
        speaker.locale = voiceLang;
        speaker.desc = voiceDesc;
        speaker.extendUI = roleParam.toString();
        speakers.add(speaker);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        speaker.toString();
      }
    }
    return speakers;
  }
  @Override
  public final void release() {
    // The base release runs first; clearing ready and both ciphers afterwards means start must run
    // again before speak or encryptRequest can work.
    super.release();
    ready = false;
    decryptCipher = null;
    encryptCipher = null;
    StringDecoder.decode(new byte[]{}, new byte[]{});
  }
}
