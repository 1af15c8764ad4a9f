/*
 * Builds the parts of an online speech-recognition request from a Bundle of settings: the host, a
 * URL query string with an optional signature, a JSON init body and a map of signature parameters.
 * buildSignedQuery gets raw URL-encoded pairs from buildRawParams, then appends a nonce and
 * signature from the ISignTool service when signing applies. buildJsonBody nests the object from
 * buildJsonObject inside a top-level object. buildSignedParams signs a newline-joined canonical
 * string and returns the fields in a fixed order. The class holds only static constants, and
 * services, the speech context and the network factory all come from the ModuleManager singleton.
 */
package com.vivo.speechsdk.module.asronline.config;

import codec.StringDecoder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.security.ISignTool;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import core.SpeechContext;
import app.util.Logger2;
import app.util.StringUtils;

/**
 * ASR 请求构建器：统一管理签名参数、query 拼装、JSON 初始化包体。
 */
public class AsrRequestBuilder {
    /**
     * Delimiters and key names, each made by StringDecoder when the class loads; the KEY_
     * constants used below are JSON field names in buildJsonBody and buildJsonObject.
     */
    public static final String PARAM_PREFIX = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String PARAM_SEPARATOR = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String PARAM_EQUALS = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_TOKEN = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_EXTRA = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_SIGN_FORMAT = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_SESSION_ID = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_SOURCE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_NONCE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_TIMEZONE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_DEVICE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_OFFSET = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_VERSION = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String KEY_APP_KEY = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_VOICE_CODE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_VOICE_DEVICE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_PARAMS = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_PACKAGE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_PROTOCOL = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_PLATFORM = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_MODE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_LANGUAGE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_TIME_OFFSET = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_TIMEZONE_OFFSET = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_DST = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_NETWORK = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_MAX_TIMEOUT = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_ENABLE_VAD = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_AUDIO_FORMAT = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_DEBUG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_SIGNATURE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_BUFFER_SIZE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_RETRY_COUNT = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_APP_VERSION = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String VALUE_PROTOCOL_VERSION = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_UID = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_SDK_VERSION = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_CHANNEL = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * 36,000,000 ms is ten hours; buildJsonObject writes it as the timezone-offset field whenever
     * the schema flag in the Bundle is false.
     */
    public static final int DEFAULT_OFFSET_MS = 36000000;
    public static final String NULL_VALUE = null;
    /**
     * Log tag shared by every Logger2 call in this class.
     */
    private static final String TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * 根据配置解析请求使用的 host。
     *
     * @param serviceUrl service 地址
     * @param defaultUrl 默认地址
     * @return 解析后的 host
     */
    public static String resolveHost(String serviceUrl, String defaultUrl) {
        // A null or empty serviceUrl falls back to defaultUrl before parsing.
        String base = TextUtils.isEmpty(serviceUrl) ? defaultUrl : serviceUrl;
        Uri uri = Uri.parse(base);
        String host = uri.getHost();
        // Uri.parse gives no host for a string without a scheme, such as "a.b/x", so parsing is
        // retried on defaultUrl; the result is still null if defaultUrl has no host either.
        if (TextUtils.isEmpty(host)) {
            host = Uri.parse(defaultUrl).getHost();
        }
        return host;
    }

    /**
     * 构造初始化包体内容。
     *
     * @param params Bundle 参数集合
     * @return JSON 字符串，失败返回空串
     */
    public static String buildJsonBody(Bundle params) {
        try {
            // The app key from the Bundle is stored under KEY_TOKEN in the body.
            String appKey = params.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // Mode defaults to 1 when the Bundle has no such key.
            int mode = params.getInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 1);
            String packageName = params.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String sessionId = params.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            JSONObject json = new JSONObject();
            json.put(KEY_PROTOCOL, VALUE_PROTOCOL_VERSION);
            json.put(KEY_MODE, mode);
            json.put(KEY_TOKEN, appKey);

            // A null nested object, which buildJsonObject returns on JSONException, leaves the
            // params field out instead of failing the whole body.
            JSONObject params2 = buildJsonObject(params);
            if (params2 != null) {
                json.put(KEY_PARAMS, params2);
            }
            // With org.json, putting a null value removes the key, so a missing session ID or
            // package name is left out of the body rather than written as null.
            json.put(KEY_SESSION_ID, sessionId);
            json.put(KEY_PACKAGE, packageName);
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            json.toString();
            String tag = Logger2.TAG;
            return json.toString();
        } catch (JSONException e2) {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}) + e2.toString());
            return "";
        }
    }

    /**
     * 构造包含签名的 query 部分。
     *
     * @param params      Bundle 参数集合
     * @param hostForSign 签名使用的 host
     * @param skipSign    是否跳过签名
     * @return query 字符串
     */
    public static String buildSignedQuery(Bundle params, String hostForSign, boolean skipSign) {
        // The session ID comes from the speech context, or is a fresh UUID when there is no
        // context; it goes into the raw query and is also the fifth signing input.
        String generatedSessionId = getSessionId();
        String token = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        String appSecret = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        StringBuilder sb = buildRawParams(params, generatedSessionId, hostForSign, skipSign);
        if (sb != null) {
            // A signature is added only when signing is not skipped and both token and secret are
            // non-empty; otherwise the query goes out unsigned.
            if (!skipSign && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(appSecret)) {
                String[] signValues = new String[5];
                ISignTool signTool = (ISignTool) ModuleManager.getInstance()
                        .getService(StringDecoder.decode(new byte[]{},
                                new byte[]{}), params);
                // This session ID is read from the Bundle and differs from generatedSessionId;
                // both are signed.
                String sessionId = params.getString(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                // Asks the sign tool for a 16-character nonce.
                String nonce = signTool.nonce(16);
                String format = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                // The query carries the URL-encoded nonce, while the signing input below uses the
                // raw nonce.
                String encodedNonce = urlEncode(nonce);
                // Five signing inputs, each a decoded prefix joined to its value, in this order:
                // token, nonce, Bundle session ID, host, generated session ID; the array goes to
                // sign with the secret in this order.
                signValues[0] = new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(token).toString();
                signValues[1] = new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(nonce).toString();
                signValues[2] = new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(sessionId).toString();
                signValues[3] = new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(hostForSign).toString();
                signValues[4] = new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(generatedSessionId).toString();
                // The decoded format takes the encoded nonce and the signature, and the result
                // follows the raw pairs.
                sb.append(String.format(format, encodedNonce, signTool.sign(signValues, appSecret)));
            }
        }

        // If buildRawParams failed, the query is empty, so only the prefix below is returned.
        String query = sb != null ? sb.toString() : "";
        // The prefix comes from the Bundle, and its default depends on skipSign, so signed and
        // unsigned requests can start differently.
        String base = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                skipSign ? StringDecoder.decode(new byte[]{},
                        new byte[]{}) : StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        String normalized = StringUtils.normalizeList(base + query);
        String tag = Logger2.TAG;
        return StringUtils.sanitize(normalized);
    }

    /**
     * 构造签名参数。
     *
     * @param params   Bundle 参数集合
     * @param hostName 请求 host
     * @param token    用于签名的 token
     * @return 签名参数集合
     */
    public static LinkedHashMap<String, String> buildSignedParams(Bundle params, String hostName, String token) {
        // LinkedHashMap keeps insertion order, so the entries come out as app key, token, nonce,
        // fixed value, signature.
        LinkedHashMap<String, String> signParams = new LinkedHashMap<>();
        String appKey = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        String appSecret = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        // If the app key, secret or host is empty, the returned map is empty; the token is not
        // checked here.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(hostName)) {
            ISignTool signTool = (ISignTool) ModuleManager.getInstance()
                    .getService(StringDecoder.decode(new byte[]{},
                            new byte[]{}), params);

            // This nonce is 8 characters, unlike the 16 used in buildSignedQuery.
            String nonce = signTool.nonce(8);
            // Six canonical values: two fixed decoded strings, the host, the app key, the token,
            // and a string formatted from app key, token and nonce.
            String[] values = new String[6];
            values[0] = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            values[1] = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            values[2] = hostName;
            String signature = String.format(StringDecoder.decode(new byte[]{},
                    new byte[]{}), appKey, token, nonce);
            values[3] = appKey;
            values[4] = token;
            values[5] = signature;

            // 待签名串：各元素以换行连接，null 元素留空
            StringBuilder canonicalBuilder = new StringBuilder(96);
            // Example: values a, b, h, k, null, s give "a\nb\nh\nk\n\ns", with five newlines
            // between them, an empty line for the null token, and no trailing newline.
            for (int i = 0; i < 6; i++) {
                if (i > 0) {
                    canonicalBuilder.append("\n");
                }
                String value = values[i];
                if (value != null) {
                    canonicalBuilder.append(value);
                }
            }

            signParams.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), appKey);
            signParams.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), token);
            signParams.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), nonce);
            signParams.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // Base64 flag 2 is NO_WRAP, so the signature value has no line breaks.
            signParams.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    Base64.encodeToString(signTool.generateSignature(appSecret, canonicalBuilder.toString()), 2));

            if (ModuleManager.getInstance().getSpeechContext().logEnabled) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                signParams.toString();
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String tag = Logger2.TAG;
            }
        }

        // An empty map means the preconditions above were not met; callers can only tell by
        // checking isEmpty.
        return signParams;
    }

    /**
     * 构造原始 query 参数字符串（尚未加签名）。
     */
    private static StringBuilder buildRawParams(Bundle params, String sessionId, String hostForSign, boolean skipSign) {
        // Every value read below may be null; urlEncode turns a null into an empty string, so the
        // key still appears with no value.
        StringBuilder sb = new StringBuilder();
        String sceneId = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        String scene = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        String namePre = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        String channel = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        String version = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        String sdkVersion = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        String appId = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        String product = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        String leadValue = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        String extraValue = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        // The network factory is looked up by name; if it is absent, the default network value
        // below is kept.
        INetFactory netFactory = (INetFactory) ModuleManager.getInstance()
                .getFactory(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        String network = StringDecoder.decode(new byte[]{},
                new byte[]{});
        // The default is replaced only when a factory exists and Wi-Fi is not connected.
        if (netFactory != null && !netFactory.createNetworkState().isWifiConnected()) {
            network = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }

        // Pairs are appended in a fixed order, each after its own decoded key piece.
        try {
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            sb.append(urlEncode(leadValue));
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            sb.append(urlEncode(sdkVersion));
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            sb.append(urlEncode(extraValue));
            // The schema flag defaults to true, the same default buildJsonObject uses.
            boolean isNewSchema = params.getBoolean(StringDecoder.decode(new byte[]{},
                    new byte[]{}), true);
            // Only signed requests on the old schema carry the host an extra time here; the host
            // is appended again below in every case.
            if (!skipSign && !isNewSchema) {
                sb.append(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                sb.append(urlEncode(hostForSign));
            }
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            sb.append(urlEncode(scene));
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            sb.append(urlEncode(network));
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            sb.append(urlEncode(appId));
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            sb.append(urlEncode(version));
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            sb.append(urlEncode(namePre));
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            sb.append(urlEncode(product));
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            sb.append(urlEncode(sessionId));
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            sb.append(urlEncode(channel));
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            sb.append(urlEncode(hostForSign));
            // Signed requests end with either the app key, appended without URL encoding, when no
            // scene ID is set, or the encoded scene ID, followed by a closing decoded piece.
            if (!skipSign) {
                if (TextUtils.isEmpty(sceneId)) {
                    String appKey = params.getString(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    sb.append(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    sb.append(appKey);
                } else {
                    sb.append(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    sb.append(urlEncode(sceneId));
                }
                sb.append(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            return sb;
        } catch (Exception e2) {
            Logger2.logE(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}), e2);
            return null;
        }
    }

    /**
     * 构造 JSON 初始化包体的 params 对象。
     */
    private static JSONObject buildJsonObject(Bundle params) {
        try {
            JSONObject jsonParams = new JSONObject();
            // Defaults to true when absent, which selects the Bundle's own timezone offset below.
            boolean isNewSchema = params.getBoolean(StringDecoder.decode(new byte[]{},
                    new byte[]{}), true);
            // Bundle.getInt without a default gives 0 when the key is absent.
            jsonParams.put(KEY_TIME_OFFSET, params.getInt(StringDecoder.decode(new byte[]{},
                    new byte[]{})));
            jsonParams.put(KEY_TIMEZONE_OFFSET,
                    isNewSchema ? params.getInt(StringDecoder.decode(new byte[]{},
                            new byte[]{})) : DEFAULT_OFFSET_MS);
            // getString with a default returns the decoded default when the key is missing or maps
            // to null.
            jsonParams.put(KEY_LANGUAGE, params.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{})));
            // DST defaults to true and is sent as 1 or 0 rather than a JSON boolean.
            jsonParams.put(KEY_DST, params.getBoolean(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    true) ? 1 : 0);
            jsonParams.put(KEY_NETWORK, params.getInt(StringDecoder.decode(new byte[]{},
                    new byte[]{})));
            // Max timeout is sent only when the key is present and positive; for example 0 or -1
            // leaves the field out.
            if (params.containsKey(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                int maxTimeout = params.getInt(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                if (maxTimeout > 0) {
                    jsonParams.put(KEY_MAX_TIMEOUT, maxTimeout);
                }
            }
            // getBoolean without a default treats a missing key as false, so VAD is sent as 0.
            jsonParams.put(KEY_ENABLE_VAD, params.getBoolean(StringDecoder.decode(new byte[]{},
                    new byte[]{})) ? 1 : 0);
            jsonParams.put(KEY_AUDIO_FORMAT, params.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{})));
            jsonParams.put(KEY_DEBUG, params.getBoolean(StringDecoder.decode(new byte[]{},
                    new byte[]{}), false) ? 1 : 0);
            int bufferSize = params.getInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 0);
            // Buffer size is sent only when it is at least 1; a missing key reads as 0 and is
            // omitted.
            if (bufferSize >= 1) {
                jsonParams.put(KEY_BUFFER_SIZE, bufferSize);
            }
            // Retry count is always sent, as 0 when absent.
            jsonParams.put(KEY_RETRY_COUNT, params.getInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 0));
            return jsonParams;
        } catch (JSONException e2) {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}) + e2.toString());
            return null;
        }
    }

    /**
     * 从语音上下文获取 ID，上下文为空时生成随机 UUID。
     */
    private static String getSessionId() {
        // When a speech context exists, its stored value is returned as-is and no UUID is made.
        SpeechContext context = ModuleManager.getInstance().getSpeechContext();
        if (context != null) {
            return context.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        // A random UUID with a decoded substring removed; each call without a context gives a new
        // ID, which is logged.
        String sessionId = UUID.randomUUID().toString().replace(StringDecoder.decode(new byte[]{},
                new byte[]{}), "");
        Logger2.log(TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}) + sessionId);
        return sessionId;
    }

    /**
     * URL 编码辅助：移除空格后编码。
     */
    private static String urlEncode(String value) {
        // Null and empty input both return an empty string.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // Every space is removed before encoding, so "a b" encodes as "ab".
            String sanitized = value.replaceAll(" ", "");
            // Input made only of spaces becomes empty after removal and returns an empty string.
            if (!TextUtils.isEmpty(sanitized)) {
                // The charset name passed to URLEncoder is a decoded string.
                return URLEncoder.encode(sanitized, StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            return "";
        } catch (Exception e2) {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}) +
                    (value == null ? StringDecoder.decode(new byte[]{},
                            new byte[]{}) : value));
            return value;
        }
    }
}
