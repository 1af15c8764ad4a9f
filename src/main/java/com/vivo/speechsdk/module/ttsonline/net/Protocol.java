/*
 * Builds the request material for online speech synthesis: a JSON body for the HTTP path, a JSON
 * start message for a stream, signed authentication headers, and a signed WebSocket URL with its
 * query string. Each value comes from a Bundle supplied by the caller, with defaults taken from
 * the constants below when a key is absent. Signing goes through the ISignTool service, which is
 * fetched from ModuleManager on each call. Each signed request draws a fresh nonce, so two calls
 * with the same Bundle give different signatures. The two-argument url overload picks a base URL
 * and then calls the four-argument url, which runs getUserId, then queryString, then appends the
 * nonce and signature.
 */
package com.vivo.speechsdk.module.ttsonline.net;


import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import app.util.Logger2;
import app.util.StringUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.security.ISignTool;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.UUID;

import codec.StringDecoder;

import org.json.JSONObject;

import core.SpeechContext;


public class Protocol {
    /**
     * Audio encoding codes written into the aue field. getHttpParams defaults to AUE_MP3 and
     * getStartTtsParams defaults to AUE_OPUS when the Bundle has no value.
     */
    public static final int AUE_MP3 = 3;
    public static final int AUE_OPUS = 1;
    public static final int AUE_PCM = 0;
    public static final int AUE_WAV = 2;
    /**
     * Default pitch, speed and volume, all 50. getStartTtsParams uses 50 as the fallback for
     * speed, volume and pitch.
     */
    public static final int DEF_PITCH = 50;
    public static final int DEF_SPEED = 50;
    public static final int DEF_VOLUME = 50;
    public static final String REGEX = null;
    /**
     * The sample rates that getAuf recognises. Any other rate falls back to RATE_16K.
     */
    public static final int SAMPLE_RATE_16K = 16000;
    public static final int SAMPLE_RATE_24K = 24000;
    public static final int SAMPLE_RATE_32K = 32000;
    public static final int SAMPLE_RATE_48K = 48000;
    public static final String CONTENT_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String HTTP_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LANG_CHINA = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LANG_ENGINE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LANG_FRENCH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NEW_AUTH_WS_HOST = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NEW_AUTH_WS_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PARAM_APPID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PARAM_APPKEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_APPID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_APP_VER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_AUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_AUF = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_DEVICE_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_ENCODING = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_LANGTYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_MODEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_NONCE_STR = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_PACKAGE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_PITCH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_PRODUCT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_SIGN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_SPEED = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_SYS_VER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_TASK_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_VCN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROTOCOL_VOLUME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_CMD_CLOSE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_CMD_END = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_REQ_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_REQ_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_REQ_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_RESP_AUDIO = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_RESP_CODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_RESP_DATA = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_RESP_HIT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_RESP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_RESP_MSG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_RESP_PROGRESS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_RESP_SID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_RESP_SLICE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_RESP_STATUS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_RESP_TOTAL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PRO_RESP_VER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String RATE_16K = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String RATE_24K = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String RATE_32K = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String RATE_48K = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String RATE_8K = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SPEAKER_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SPEAKER_URL_TEMPLATE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TASK_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String UPLOAD_TEXT_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String UPLOAD_TEXT_URL_TEMPLATE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String VCN_MAN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String VCN_VIVOHELPER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String VCN_WOMEN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String WS_HOST = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String WS_URL = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Strips every space and then URL-encodes the value, so each query parameter is always a
     * non-null string. For example, " a b " becomes "ab" before encoding. A null input, or one
     * made only of spaces, yields "".
     */
    private static String URLEncode(String str) {
        if (str == null) {
            return "";
        }
        // replaceAll treats its pattern as a regex, but a single space matches only the literal
        // space character. Tabs and other whitespace are kept.
        String replaceAll = str.replaceAll(" ", "");
        if (TextUtils.isEmpty(replaceAll)) {
            return "";
        }
        // If encoding throws, the raw input is returned with its spaces still in place. No
        // exception leaves this method.
        try {
            return URLEncoder.encode(replaceAll, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}).concat(str));
            return str;
        }
    }

    /**
     * Returns an empty map unless both credential strings read from the Bundle are non-empty.
     * Callers must therefore accept a header map with no entries.
     */
    public static LinkedHashMap<String, String> generateAuthHeaders(Bundle bundle, String str, String str2, String str3) {
        StringBuilder sb;
        // LinkedHashMap keeps the headers in insertion order, so they are emitted in the order
        // they are put below.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        String string = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String string2 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(string2)) {
            // The sign service is resolved with the Bundle, so whatever configuration the Bundle
            // holds can affect how signing is done.
            ISignTool iSignTool = (ISignTool) ModuleManager.getInstance().getService(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
            // This nonce is 8 long, whereas the URL and HTTP signatures use 16.
            String nonce = iSignTool.nonce(8);
            // Six parts make up the canonical string: a fixed first part, then str and str2, then
            // the first credential, then str3, and last a formatted line built from the
            // credential, str3 and the nonce.
            String[] strArr = new String[6];
            strArr[0] = StringDecoder.decode(new byte[]{}, new byte[]{});
            strArr[1] = str;
            strArr[2] = str2;
            // The formatted part repeats the credential, str3 and the nonce, so all three are
            // covered by the signature twice.
            String formatted = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), string, str3, nonce);
            strArr[3] = string;
            strArr[4] = str3;
            strArr[5] = formatted;
            sb = new StringBuilder(96);
            // The string to sign is the parts joined by newlines
            for (int i2 = 0; i2 < 6; i2++) {
                // A newline goes before every part except the first, even when a part is null. Six
                // parts therefore always give five newlines. For example, if str is null the
                // string holds two consecutive newlines at that spot.
                if (i2 > 0) {
                    sb.append("\n");
                }
                String str4 = strArr[i2];
                if (str4 != null) {
                    sb.append(str4);
                }
            }
            // The credential, str3 and the nonce are sent in plain form, so the receiver can
            // rebuild the same canonical string and check the signature.
            linkedHashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), string);
            linkedHashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), str3);
            linkedHashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
            linkedHashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The second credential is the signing key and never goes into the headers itself.
            // Base64 flag 2 is NO_WRAP, so the header value has no line breaks.
            linkedHashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Base64.encodeToString(iSignTool.generateSignature(string2, sb.toString()), 2));
            if (ModuleManager.getInstance().getSpeechContext().debug) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                linkedHashMap.toString();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String logTag = Logger2.TAG;
            }
        }
        return linkedHashMap;
    }

    public static String getAuf(int i) {
        // Checks 24000, 32000 and 48000 in turn, and maps every other rate to RATE_16K. That
        // includes 16000 itself, 8000, 0 and unlisted values such as 44100. For example,
        // getAuf(32000) returns RATE_32K and getAuf(44100) returns RATE_16K.
        return i != SAMPLE_RATE_24K ? i != SAMPLE_RATE_32K ? i != SAMPLE_RATE_48K ? RATE_16K : RATE_48K : RATE_32K : RATE_24K;
    }

    /**
     * Encodes the text as UTF-8 and then as Base64 with NO_WRAP, giving a single line. A null str
     * throws NullPointerException.
     */
    public static String getBase64Text(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), 2);
    }

    /**
     * Builds the HTTP request body as a JSON string with the text Base64-encoded and a signature
     * over five fields. It returns null if any step throws, for example a null text, which
     * getBase64Text cannot encode.
     */
    public static String getHttpParams(Bundle bundle) {
        try {
            String string = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String string2 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String string3 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // When these keys are missing, getInt returns 0 for speed, volume, pitch and sample
            // rate. A rate of 0 maps to RATE_16K through getAuf.
            int i = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AUE_MP3);
            String auf = getAuf(bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
            String string4 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), VCN_WOMEN);
            int i2 = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int i3 = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int i4 = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String string5 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), LANG_CHINA);
            // A caller-supplied task id wins. Otherwise a new random one is generated, so retries
            // without a set id get different ids.
            String string6 = bundle.getString(PROTOCOL_TASK_ID, getTaskId());
            String string7 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String string8 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The second device identifier is used only when the first is null or empty.
            if (TextUtils.isEmpty(string7)) {
                string7 = string8;
            }
            String string9 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String string10 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String string11 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String string12 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String string13 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            INetFactory iNetFactory = (INetFactory) ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (iNetFactory != null) {
                iNetFactory.createNetworkState().isWifiConnected();
            }
            // The five signed parts are the Base64 text, the nonce, the device id, the app id and
            // the task id, each with a fixed prefix. The same nonce, device id, app id and task id
            // are also placed in the JSON, so the server can check the signature against them.
            String[] strArr = new String[5];
            ISignTool iSignTool = (ISignTool) ModuleManager.getInstance().getService(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
            String nonce = iSignTool.nonce(16);
            String base64Text = getBase64Text(string);
            strArr[0] = StringDecoder.decode(new byte[]{}, new byte[]{}) + base64Text;
            strArr[1] = StringDecoder.decode(new byte[]{}, new byte[]{}) + nonce;
            strArr[2] = StringDecoder.decode(new byte[]{}, new byte[]{}) + string7;
            strArr[3] = StringDecoder.decode(new byte[]{}, new byte[]{}) + string2;
            strArr[4] = StringDecoder.decode(new byte[]{}, new byte[]{}) + string6;
            // The third argument 1 selects a signing variant of ISignTool. The url method calls
            // the two-argument form instead.
            String sign = iSignTool.sign(strArr, string3, 1);
            // The JSON carries the Base64 form of the text, the same value that was signed, not
            // the raw text.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(PROTOCOL_APPID, string2);
            jSONObject.put(PROTOCOL_DEVICE_ID, string7);
            jSONObject.put(PROTOCOL_TASK_ID, string6);
            jSONObject.put(PROTOCOL_NONCE_STR, nonce);
            jSONObject.put(PROTOCOL_AUE, i);
            jSONObject.put(PROTOCOL_AUF, auf);
            jSONObject.put(PROTOCOL_VCN, string4);
            jSONObject.put(PROTOCOL_SPEED, i2);
            jSONObject.put(PROTOCOL_VOLUME, i3);
            jSONObject.put(PROTOCOL_PITCH, i4);
            jSONObject.put(PROTOCOL_LANGTYPE, string5);
            jSONObject.put(PROTOCOL_TEXT, base64Text);
            jSONObject.put(PROTOCOL_ENCODING, StringDecoder.decode(new byte[]{}, new byte[]{}));
            jSONObject.put(PROTOCOL_SIGN, sign);
            jSONObject.put(PROTOCOL_SYS_VER, string10);
            jSONObject.put(PROTOCOL_PRODUCT, string11);
            jSONObject.put(PROTOCOL_MODEL, string9);
            jSONObject.put(PROTOCOL_APP_VER, string13);
            jSONObject.put(PROTOCOL_PACKAGE, string12);
            return jSONObject.toString();
        } catch (Exception e) {
            // Any failure while reading the Bundle, signing or building the JSON ends up here, and
            // the caller gets null rather than an exception.
            e.getMessage();
            String logTag = Logger2.TAG;
            return null;
        }
    }

    /**
     * Builds the JSON start message for a synthesis request, using defaults where the Bundle lacks
     * a value. Unlike getHttpParams, it returns "" on failure, not null.
     */
    public static String getStartTtsParams(Bundle bundle, String str) {
        try {
            JSONObject jSONObject = new JSONObject();
            // The first field defaults to 0 when its key is absent.
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0));
            String string = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Optional string fields are added only when non-empty, so the JSON omits the key
            // rather than sending an empty value.
            if (!TextUtils.isEmpty(string)) {
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), string);
            }
            // The text is sent as UTF-8 then Base64 with NO_WRAP, the same encoding getBase64Text
            // uses.
            jSONObject.put(PROTOCOL_TEXT, Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), 2));
            jSONObject.put(PROTOCOL_ENCODING, bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
            jSONObject.put(PROTOCOL_VCN, bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), VCN_VIVOHELPER));
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AUE_WAV));
            // Speed, volume and pitch each fall back to 50 when absent.
            jSONObject.put(PROTOCOL_SPEED, bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), DEF_SPEED));
            jSONObject.put(PROTOCOL_AUE, bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AUE_OPUS));
            jSONObject.put(PROTOCOL_VOLUME, bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), DEF_SPEED));
            jSONObject.put(PROTOCOL_AUF, getAuf(bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            jSONObject.put(PROTOCOL_PITCH, bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), DEF_SPEED));
            // These two fields use containsKey rather than an emptiness check, so a key that is
            // present is forwarded even when its value is 0 or empty.
            if (bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            if (bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            String string2 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(string2)) {
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), string2);
            }
            // This field is always written and defaults to "", so the key is always present in the
            // message.
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
            String jSONObject2 = jSONObject.toString();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logTag = Logger2.TAG;
            return jSONObject2;
        } catch (Exception e) {
            // Any exception is logged with its text and becomes an empty string, so callers should
            // treat "" as failure.
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + e.toString());
            return "";
        }
    }

    /**
     * Takes a random UUID and removes each occurrence of a fixed substring from it.
     */
    private static String getTaskId() {
        return UUID.randomUUID().toString().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Prefers an id from the shared SpeechContext. If no context exists, it makes a random one
     * with the same UUID step as getTaskId and logs it.
     */
    private static String getUserId() {
        SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
        // When the context exists but has no value for the key, null is returned. URLEncode later
        // turns that null into an empty parameter.
        if (speechContext != null) {
            return speechContext.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String replace = UUID.randomUUID().toString().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        Logger2.log(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + replace);
        return replace;
    }

    /**
     * Builds the query string that goes after the base URL. Every value passes through URLEncode,
     * so a missing Bundle value becomes an empty parameter rather than the text "null". When z is
     * true, two optional parameters are left out. The method returns null only if building throws.
     */
    public static StringBuilder queryString(Bundle bundle, String str, String str2, boolean z) {
        String str3;
        Bundle bundle2 = bundle;
        String str4 = str;
        String string = bundle2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String string2 = bundle2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String string3 = bundle2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String string4 = bundle2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String string5 = bundle2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String string6 = bundle2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String string7 = bundle2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String string8 = bundle2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String string9 = bundle2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // This value has a fixed default when the key is absent. The other values default to null.
        String string10 = bundle2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        String string11 = bundle2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        INetFactory iNetFactory = (INetFactory) ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A network-type string defaults to one value and switches to another only when a net
        // factory exists and Wi-Fi is not connected. With no factory, the default is kept.
        str3 = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (iNetFactory != null && !iNetFactory.createNetworkState().isWifiConnected()) {
            str3 = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // The builder starts with a fixed prefix. Every parameter is then appended as a fixed
        // separator and name followed by its encoded value, in a fixed order.
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(string9));
            // When z is false, an extra Bundle value is included here.
            if (!z) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(URLEncode(string));
            }
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(string6));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(string11));
            // The flag defaults to true, so the user id is added at this position only when z is
            // false and the flag was explicitly set to false.
            boolean z2 = bundle2.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            // Whatever the flag, the user id is still appended as the last parameter.
            if (!z) {
                if (!z2) {
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sb.append(URLEncode(str4));
                }
            }
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(string10));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(string2));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(str3));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(string7));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(string5));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(string3));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(string8));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(str2));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(string4));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncode(str4));
            return sb;
        } catch (Exception e) {
            // The exception is logged and the method returns null. The url method treats null as
            // an empty query.
            Logger2.logE(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    /**
     * Combines the base URL str with the query string and, when z is false and both credentials
     * are present, adds a nonce and signature. The user id is read once, so the query and the
     * signature use the same value.
     */
    public static String url(Bundle bundle, String str, String str2, boolean z) {
        StringBuilder sb;
        // Must run before queryString, because without a SpeechContext a fresh random id is made
        // on each call. Calling getUserId twice could then sign a different id from the one sent.
        String userId = getUserId();
        StringBuilder queryString = queryString(bundle, userId, str2, z);
        String string = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String string2 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Signing is skipped when z is true, when either credential is empty, or when the query
        // failed to build. In those cases the URL goes out unsigned.
        if (queryString != null && !z && !TextUtils.isEmpty(string) && !TextUtils.isEmpty(string2)) {
            String[] strArr = new String[5];
            ISignTool iSignTool = (ISignTool) ModuleManager.getInstance().getService(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
            String string3 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Each call draws a new 16-long nonce, so every URL built here carries a different
            // signature.
            String nonce = iSignTool.nonce(16);
            StringBuilder sb2 = new StringBuilder();
            strArr[0] = sb2.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(string).toString();
            StringBuilder sb3 = new StringBuilder();
            strArr[1] = sb3.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(nonce).toString();
            StringBuilder sb4 = new StringBuilder();
            strArr[2] = sb4.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(string3).toString();
            StringBuilder sb5 = new StringBuilder();
            strArr[3] = sb5.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(str2).toString();
            StringBuilder sb6 = new StringBuilder();
            strArr[4] = sb6.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(userId).toString();
            // The second credential is the key and is not appended to the URL. The signed parts
            // are the first credential, the nonce, a Bundle value, str2 and the user id, each with
            // a fixed prefix.
            String sign = iSignTool.sign(strArr, string2);
            // The nonce is appended after the signature is made, and it is URL-encoded through
            // URLEncode.
            queryString.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            queryString.append(URLEncode(nonce));
            // The signature is appended as returned by sign, without passing through URLEncode.
            queryString.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(sign);
        }
        // A null query leaves only the base URL str to be normalised and returned.
        if (queryString != null) {
            sb = new StringBuilder(queryString.toString());
        } else {
            sb = new StringBuilder();
        }
        // The final URL is the base URL followed by the query. It passes through normalizeList and
        // then sanitize before it is returned.
        String join = StringUtils.normalizeList(new StringBuilder().append(str).append(sb.toString()).toString());
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String logTag = Logger2.TAG;
        return StringUtils.sanitize(join);
    }

    /**
     * Picks the base URL: a Bundle override if set, otherwise NEW_AUTH_WS_URL when z is true and
     * WS_URL when it is false. The same z then controls query contents and signing.
     */
    public static String url(Bundle bundle, String str, boolean z) {
        String str2;
        if (z) {
            str2 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), NEW_AUTH_WS_URL);
        } else {
            str2 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), WS_URL);
        }
        // str is passed on as str2 in the four-argument url, so it ends up both as a query
        // parameter and as a signed field.
        return url(bundle, str2, str, z);
    }
}
