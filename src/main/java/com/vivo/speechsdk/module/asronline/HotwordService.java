/*
 * Uploads a user's hotword list to a server in encrypted form and reports the outcome to an
 * UpdateHotwordListener. fetchHotwords queues a HotwordFetchTask on a shared background executor.
 * That task gets the words from HotWordStrategy, stores its listener and bundle on the outer
 * service, and then calls uploadHotwords on the worker thread. uploadHotwords builds the request
 * body with encryptHotwords, which reads request fields from that stored bundle, posts it, and
 * ends in either listener.onSuccess or reportFailure. The deprecated syncHotwords path normalises
 * and caches the list in Prefs, then posts asynchronously, with UploadCallback handling the reply.
 */
package com.vivo.speechsdk.module.asronline;

import codec.StringDecoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import app.bridge.MultiHolder;

import app.crypto.AlgorithmConstants;
import app.crypto.ProviderConstants;
import app.crypto.RsaEncryptor;

import app.executor.NamedThreadFactory;
import app.executor.LoggingThreadPoolExecutor;


import app.util.Logger2;
import app.util.Prefs;
import app.util.StringUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.asr.HotWordStrategy;
import com.vivo.speechsdk.module.api.asr.UpdateHotwordListener;
import com.vivo.speechsdk.module.api.net.Callback;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.ReqBody;
import com.vivo.speechsdk.module.api.net.Resp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotwordService {

    /**
     * Log tag shared by most log calls in this class.
     */
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Word cap for syncHotwords; the trimming there uses the same value, 2000, as a literal.
     */
    private static final int MAX_HOTWORD_COUNT = 2000;
    /**
     * syncHotwords drops words longer than this many chars: a 16-char word is removed and a
     * 15-char word is kept.
     */
    private static final int MAX_WORD_LENGTH = 15;
    /**
     * Format template for the request body; it receives exactly ten url-encoded values, in the
     * argument order used in encryptHotwords.
     */
    private static final String formatTemplate = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Prefs key under which syncHotwords caches the last sorted JSON word list.
     */
    private static final String cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Prefs key for the flag recording whether the cached list was uploaded; UploadCallback sets
     * it to true and syncHotwords resets it to false.
     */
    private static final String uploadFlagKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Field name under which the encrypted body is posted in ReqBody.
     */
    private static final String requestKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String hotwordKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Response JSON field that uploadHotwords checks for the value 0.
     */
    private static final String resultCodeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Set by HotwordFetchTask before each upload and read by reportFailure and the response
     * handlers; it may be null, and every use checks for that.
     */
    private UpdateHotwordListener listener;
    /**
     * Request parameters read by encryptHotwords; setBundle must have stored them before
     * encryptHotwords runs.
     */
    private Bundle bundle;

    /**
     * Returns the form-encoded request body, or null when hotwords is null or any encryption step
     * throws. A malformed public key is rethrown as a RuntimeException instead of returning null.
     */
    private String encryptHotwords(String hotwords) {
        if (hotwords != null) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] rawData = hotwords.getBytes();

            // 从Base64文本解码得到公钥数据
            byte[] decodedKey = Base64.decode(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    2
            );
            // The key text above is decoded with flag 2 (Base64.NO_WRAP) and must hold an X.509
            // SubjectPublicKeyInfo encoding, as X509EncodedKeySpec requires.
            PublicKey publicKey;
            try {
                // 生成公钥
                publicKey = RsaEncryptor.KEY_FACTORY.generatePublic(new X509EncodedKeySpec(decodedKey));
            } catch (InvalidKeySpecException e) {
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + e.toString();
                // The failure is logged and then propagated unchecked, so it escapes
                // uploadHotwords instead of becoming error 30302.
                Logger2.log(RsaEncryptor.ALGORITHM, message);
                throw new RuntimeException(e);
            }

            // Holds the ciphertext, the encrypted symmetric key and the IV; all three are null
            // when encryption failed.
            MultiHolder temp;
            try {
                // 生成对称密钥
                Key key;
                try {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(ProviderConstants.PROVIDER_NAME);
                    // A fresh 128-bit symmetric key is generated on every call, so each upload is
                    // sealed under its own key.
                    keyGenerator.init(128);
                    key = keyGenerator.generateKey();
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                }

                // 生成随机iv
                byte[] iv = new byte[128];
                // A fresh random 128-byte IV is made per call and sent with the ciphertext,
                // because the receiver needs it to decrypt.
                new SecureRandom().nextBytes(iv);
                String asrKey = AlgorithmConstants.ALGORITHM_NAME;
                // A 128-bit GCM tag length means doFinal appends a 16-byte authentication tag to
                // the ciphertext.
                GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);

                // 加密热词数据
                Cipher cipher = Cipher.getInstance(asrKey);
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, key, gcmParameterSpec);
                byte[] encryptedDataBytes = cipher.doFinal(rawData);
                // 用公钥加密对称密钥
                byte[] secretKeyBytes = RsaEncryptor.encryptInBlocks(
                        key.getEncoded(),
                        publicKey,
                        AlgorithmConstants.TRANSFORMATION_NAME
                );

                // The symmetric key's raw bytes are encrypted in blocks with the public key, so
                // only the private-key holder can recover the key and then the data.
                temp = new MultiHolder(encryptedDataBytes, secretKeyBytes, iv);
            } catch (Exception e) {
                // Any exception from cipher lookup through key encryption ends here; the null
                // holder makes this method return null, and uploadHotwords then reports error
                // 30302.
                StringDecoder.decode(new byte[]{}, new byte[]{});
                temp = new MultiHolder(null, null, null);
            }
            if (temp.primary != null && temp.secondary != null && temp.tertiary != null) {
                // Flag 0 is Base64.DEFAULT, which breaks lines every 76 chars and ends with a
                // newline; urlEncode later turns each newline into %0A.
                String encryptedData = Base64.encodeToString((byte[]) temp.primary, 0);
                String encryptedKey = Base64.encodeToString((byte[]) temp.secondary, 0);
                String encodedIv = Base64.encodeToString((byte[]) temp.tertiary, 0);

                // 取得请求体内容
                String timestamp = bundle.getString(
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                // A missing bundle entry gives null, and urlEncode maps it to an empty string, so
                // absent fields still produce a complete body.
                String clientParam = bundle.getString(
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                String model = bundle.getString(
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                String vaid = bundle.getString(
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                String packageName = bundle.getString(
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                String appVersion = bundle.getString(
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                String engineVersion = bundle.getString(
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                String format = formatTemplate;

                // Argument order must match the placeholders in formatTemplate; swapping two
                // arguments would send values under the wrong parameter names.
                return String.format(
                        format,
                        urlEncode(clientParam),
                        urlEncode(model),
                        urlEncode(packageName),
                        urlEncode(vaid),
                        urlEncode(appVersion),
                        urlEncode(engineVersion),
                        urlEncode(encryptedData),
                        urlEncode(encryptedKey),
                        urlEncode(timestamp),
                        urlEncode(encodedIv)
                );
            }
        }

        // Reached when hotwords is null or encryption failed.
        return null;
    }

    /**
     * A null bundle is ignored without calling the listener; otherwise the work is queued and this
     * method returns at once.
     */
    public void fetchHotwords(Bundle bundle, UpdateHotwordListener listener) {
        if (bundle == null) {
            return;
        }
        // The executor is created once under the class lock, so concurrent first calls share one
        // instance; the arguments ask for no core threads, at most one thread, a 30-second idle
        // keep-alive and an unbounded queue.
        if (LoggingThreadPoolExecutor.instance == null) {
            synchronized (LoggingThreadPoolExecutor.class) {
                if (LoggingThreadPoolExecutor.instance == null) {
                    LoggingThreadPoolExecutor.instance = new LoggingThreadPoolExecutor(
                            0,
                            1,
                            30L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(),
                            new NamedThreadFactory()
                    );
                }
            }
        }
        // Fetch and upload run on the executor thread, not the caller's thread.
        LoggingThreadPoolExecutor.instance.execute(
                new HotwordFetchTask(
                        bundle,
                        listener
                )
        );
    }

    /**
     * Blocks until the HTTP request completes. An empty encryption result gives error 30302. A
     * parsed reply whose result code is 0 gives onSuccess and records status 0. Every other
     * outcome goes through reportFailure.
     */
    public void uploadHotwords(String hotwords, String url) {
        // 对数据进行加密
        String encryptedData = encryptHotwords(hotwords);
        if (TextUtils.isEmpty(encryptedData)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (listener != null) {
                listener.onError(30302, null);
            }
            return;
        }
        // Calling request without a callback returns the Resp directly, so this thread waits for
        // the server.
        Resp response = ((INetFactory) ModuleManager.getInstance()
                .getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}))
        )
                .createHttpClient()
                .request(
                        new Req.Builder()
                                .url(url)
                                .post(new ReqBody(requestKey, encryptedData))
                                .build()
                );
        // A null response skips every branch and is reported as a failure at the end.
        if (response != null) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    String responseString = response.body().string();
                    // A successful status with an empty body counts as a failure.
                    if (TextUtils.isEmpty(responseString)) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        reportFailure();
                        return;
                    }
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    JSONObject result = null;
                    try {
                        result = new JSONObject(responseString);
                    } catch (JSONException e) {
                        Logger2.logE(
                                TAG,
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(),
                                e
                        );
                    }
                    // An unparsable body has already been logged by the catch above and is
                    // reported as a failure here.
                    if (result == null) {
                        Logger2.log(
                                TAG,
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                        );
                        reportFailure();
                        return;
                    }
                    // optInt returns 0 when the field is missing, so a reply such as {} is treated
                    // as success, just like {"<code field>":0}.
                    if (result.optInt(resultCodeKey) == 0) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        // Records status 0; reportFailure records 30300 in the same way.
                        HotWordStrategy.updateUploadFlag(
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                0,
                                ""
                        );
                        // Returning here keeps the failure report below from running after a
                        // success.
                        return;
                    }
                } else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            } else {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                response.code();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                response.message();
            }
            // Reached for a non-zero result code, a null body or an unsuccessful HTTP status.
            reportFailure();
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        reportFailure();
    }

    /**
     * Normalises the list by removing duplicates, dropping empty or over-long words, capping at
     * 2000 and sorting. It then uploads only when the list changed, the earlier upload did not
     * succeed, or forceUpload is true.
     */
    @Deprecated
    private void syncHotwords(String[] hotwords, String url, boolean forceUpload) {
        // Passing through a HashSet removes duplicates but loses order: ["b","a","b"] becomes some
        // ordering of a and b. Because the cap below runs before sorting, which words survive a
        // long list depends on hash order.
        ArrayList<String> list = new ArrayList<>(new HashSet<>(new ArrayList<>(Arrays.asList(hotwords))));
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String word = iterator.next();
            if (TextUtils.isEmpty(word) || word.length() > MAX_WORD_LENGTH) {
                iterator.remove();
            }
        }
        // subList(...).clear() removes every element from index 2000 onward in place.
        if (list.size() > 2000) {
            list.subList(2000, list.size()).clear();
        }
        String[] sortedWords = (String[]) list.toArray(new String[0]);
        // Sorting makes the JSON depend only on the set of words, so ["b","a"] and ["a","b"] both
        // give ["a","b"] and match the cache.
        Arrays.sort(sortedWords);
        String hotwordJson;
        try {
            hotwordJson = new JSONArray(sortedWords).toString();
        } catch (JSONException e) {
            Logger2.log(
                    TAG,
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            hotwordJson = "";
        }
        // Error 30301 covers a failed JSON conversion.
        if (TextUtils.isEmpty(hotwordJson)) {
            if (listener != null) {
                listener.onError(30301, null);
            }
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Prefs cachePrefs = Prefs.getInstance();
        String cachedHotwords;
        try {
            // A read failure counts as no cached list, which forces an upload.
            cachedHotwords = cachePrefs.prefs.getString(cacheKey, null);
        } catch (Exception e) {
            Logger2.log(Prefs.LOG_TAG, e.getMessage());
            cachedHotwords = null;
        }
        // For an unchanged list, the stored flag decides whether the upload can be skipped.
        if (hotwordJson.equals(cachedHotwords)) {
            Prefs flagPrefs = Prefs.getInstance();
            boolean uploaded;
            try {
                uploaded = flagPrefs.prefs.getBoolean(uploadFlagKey, false);
            } catch (Exception e) {
                Logger2.log(Prefs.LOG_TAG, e.getMessage());
                uploaded = false;
            }
            StringUtils.join(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    forceUpload,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    uploaded
            );
            // Skips the network entirely and reports success when the same list was already
            // uploaded and no upload is forced.
            if (!forceUpload && uploaded) {
                if (listener != null) {
                    listener.onSuccess();
                    return;
                }
                return;
            }
        } else {
            // A changed list replaces the cache before the upload is attempted.
            Prefs.getInstance().putString(cacheKey, hotwordJson);
        }
        // The flag is cleared before sending, and only UploadCallback sets it back to true on
        // result code 0, so a failed upload is retried on the next call.
        Prefs.getInstance().putBoolean(uploadFlagKey, false);

        // encryptHotwords reads the bundle field, which therefore has to be set already; the
        // request after this is asynchronous and its result goes to UploadCallback.
        String encryptedData = encryptHotwords(hotwordJson);
        if (TextUtils.isEmpty(encryptedData)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (listener != null) {
                listener.onError(30302, null);
                return;
            }
            return;
        }
        ((INetFactory) ModuleManager.getInstance()
                .getFactory(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .createHttpClient()
                .request(
                        new Req.Builder()
                                .url(url)
                                .post(new ReqBody(requestKey, encryptedData))
                                .build(),
                        new UploadCallback()
                );
    }

    /**
     * Sends error 30300 to the listener when one is set, and always records 30300 through
     * HotWordStrategy.
     */
    public void reportFailure() {
        if (listener != null) {
            listener.onError(30300, null);
        }
        HotWordStrategy.updateUploadFlag(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                30300,
                ""
        );
    }

    /**
     * 对参数值进行URL编码，空值返回空串
     *
     * @param value 待编码的值
     * @return 编码后的值，编码失败时返回原值
     */
    private static String urlEncode(String value) {
        // Both null and "" map to "", so no field is ever rendered as "null".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // The charset name comes from the decoded constant; if it is unsupported, the catch
            // below handles it.
            return URLEncoder.encode(
                    value,
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        } catch (UnsupportedEncodingException e) {
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + value;
            Logger2.log(TAG, message);
            // On an encoding failure the raw value is returned unencoded.
            return value;
        }
    }

    /**
     * Carries one request's bundle and listener onto the executor thread and copies them to the
     * outer service just before uploading.
     */
    public class HotwordFetchTask implements Runnable {

        final Bundle bundle;
        final UpdateHotwordListener listener;

        public HotwordFetchTask(Bundle bundle, UpdateHotwordListener listener) {
            this.bundle = bundle;
            this.listener = listener;
        }

        @Override
        public void run() {
            // The bundle's boolean entry, false when absent, is passed to getHotWords along with
            // the listener.
            String hotWords = new HotWordStrategy().getHotWords(
                    bundle,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    bundle.getBoolean(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            false
                    ),
                    listener
            );
            // With no words, the task ends without touching the service's fields and without
            // uploading.
            if (TextUtils.isEmpty(hotWords)) {
                return;
            }
            // The upload URL comes from the bundle when that key is present, otherwise from a
            // built-in default.
            String url = bundle.containsKey(
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            ) ? bundle.getString(
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            ) : StringDecoder.decode(new byte[]{}, new byte[]{});
            // 保存回调和参数后上传热词
            setListener(HotwordService.this, listener);
            // Both fields must be set before uploadHotwords, because encryptHotwords reads the
            // bundle and all outcomes are reported through the stored listener.
            setBundle(HotwordService.this, bundle);
            uploadHotwords(hotWords, url);
        }
    }

    /**
     * Handles the reply to syncHotwords' asynchronous request; a success sets the uploaded flag,
     * and other outcomes mostly go through reportFailure.
     */
    public class UploadCallback implements Callback {
        @Override
        public void onFailure(Req request, int code, String message) {
            Logger2.log(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + message
            );
            // A transport-level failure is logged with its code and message, then reported as
            // error 30300.
            reportFailure();
        }

        @Override
        public void onResponse(Req request, Resp response) {
            // An unsuccessful HTTP status goes to the final branch, which reports a failure.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    String responseString = response.body().string();
                    if (TextUtils.isEmpty(responseString)) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        reportFailure();
                        return;
                    }
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    JSONObject result;
                    try {
                        result = new JSONObject(responseString);
                    } catch (JSONException e) {
                        Logger2.logE(
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(),
                                e
                        );
                        result = null;
                    }
                    // An unparsable body returns with no listener call and leaves the uploaded
                    // flag false.
                    if (result == null) {
                        return;
                    }
                    // Because of optInt, a missing code field also reads as 0 and counts as
                    // success.
                    if (result.optInt(
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                    ) == 0) {
                        // Marks the cached list as uploaded, so later syncHotwords calls with the
                        // same list skip the request.
                        Prefs.getInstance().putBoolean(
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                true
                        );
                        if (HotwordService.getListener(HotwordService.this) != null) {
                            HotwordService.getListener(HotwordService.this).onSuccess();
                        }
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        return;
                    }
                    // A non-zero result code is a failure.
                    reportFailure();
                    return;
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // A successful status with a null body is reported as a failure.
                reportFailure();
                return;
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            response.code();
            reportFailure();
        }
    }


    /**
     * Static accessors for the listener and bundle fields, used by the inner task and callback;
     * getListener may return null.
     */
    public static UpdateHotwordListener getListener(HotwordService hotwordService) {
        UpdateHotwordListener updateHotwordListener = hotwordService.listener;
        return updateHotwordListener;
    }

    public static void setListener(HotwordService hotwordService, UpdateHotwordListener updateHotwordListener) {
        hotwordService.listener = updateHotwordListener;
    }

    /**
     * Replaces the bundle that encryptHotwords will read on the next upload.
     */
    public static void setBundle(HotwordService hotwordService, Bundle bundle) {
        hotwordService.bundle = bundle;
    }

}
