/*
 * Fetches the supported speaker list and uploads text over HTTP, using a client made by the net
 * factory module. Each request builds a URL from a default prefix, or from one formatted with a
 * tenant URL's host. It then adds a fixed header, the Protocol auth headers signed with a
 * time-based nonce, and the HEAD_IMEI, HEAD_VAID and HEAD_APPID headers when they are present.
 * SectionTimer start and end records bracket each call. getSupportSpeakers blocks the caller on a
 * latch until its callback runs or mWaitTimeOut passes, and caches a successful body in mSpeakers
 * so that later calls skip the network. uploadText returns at once, and its callbacks only log and
 * close the timing section.
 */
package com.vivo.speechsdk.module.ttsonline.net;

import timing.SectionTimer;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.Logger2;
import app.util.StringUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.net.Callback;
import com.vivo.speechsdk.module.api.net.IHttp;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.ReqBody;
import com.vivo.speechsdk.module.api.net.Resp;

import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import core.SpeechContext;

public class TtsExtraServer {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Default latch wait in milliseconds, used when the SpeechContext bundle has no value under
     * the configured key.
     */
    private static final int DEF_CONNECT_TIME = 5000;
    /**
     * Cached raw response body from the speaker query. It stays null until a response with error
     * code 0 arrives, and once set it makes getSupportSpeakers return without a request.
     */
    private String mSpeakers;
    private INetFactory mFactory;
    private int mWaitTimeOut;

    private static final String SUCCESS_MESSAGE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Format string filled by String.format with the Base64 form of the uploaded text.
     */
    private static final String UPLOAD_TEMPLATE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String HEAD_IMEI = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String HEAD_VAID = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String HEAD_APPID = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Resolves the HTTP factory by name from ModuleManager and reads the wait timeout from the
     * shared SpeechContext bundle, so ModuleManager must be set up before construction.
     */
    public TtsExtraServer() {
        mFactory = (INetFactory)ModuleManager
                .getInstance()
                .getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SpeechContext
                speechContext = ModuleManager.getInstance().getSpeechContext();
        String cfgTimeOut = StringDecoder.decode(new byte[]{}, new byte[]{});
        mWaitTimeOut = speechContext.bundle.getInt(cfgTimeOut, DEF_CONNECT_TIME);
    }

    /**
     * Returns the cached body if one exists. Otherwise it sends a GET request and waits for the
     * response. The result is null after a failure, a non-matching message, a non-zero error code,
     * a JSON error or a timeout on the first call.
     */
    public String getSupportSpeakers(Bundle params) {
        if (!TextUtils.isEmpty(mSpeakers)) {
            return mSpeakers;
        }
        // Count of one: each callback path counts down exactly once, releasing the await below.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        IHttp httpClient = mFactory.createHttpClient();

        String imei = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String vaid = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String appId = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        // The flag defaults to true, giving a nonce in seconds; for example, 12345678 ms becomes
        // "12345". When it is false the full millisecond value is used.
        boolean isSecond = params.getBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), true);
        String nonce = "";
        if (isSecond) {
            nonce = String.valueOf(System.currentTimeMillis() / 1000);
        } else {
            nonce = String.valueOf(System.currentTimeMillis());
        }
        String prefix = StringDecoder.decode(new byte[]{},
                new byte[]{});
        // When the tenant key is present, the host of the tenant URL is substituted into the
        // tenant prefix, replacing the default prefix.
        if (params.containsKey(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            String tenantUrl = params.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String tenantPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
            String tenant = Uri.parse(tenantUrl).getHost();
            prefix = String.format(tenantPrefix, tenant);
        }

        // The URL and the auth headers below must use the same nonce value.
        String url = Protocol.url(params, prefix, nonce, true);
        Req.Builder builder = new Req.Builder()
                .addHeader(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}))
                .url(url)
                .get();
        // Headers are signed over the URL as reduced by StringUtils.stripBeforeSeparator and are
        // added in the LinkedHashMap's insertion order.
        LinkedHashMap<String, String> headers = Protocol.generateAuthHeaders(
                params, StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringUtils.stripBeforeSeparator(url), nonce);
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            builder.header(key, value);
        }

        // Empty or missing identifiers are left out instead of being sent as empty headers.
        if (!TextUtils.isEmpty(imei)) {
            builder.header(HEAD_IMEI, imei);
        }
        if (!TextUtils.isEmpty(vaid)) {
            builder.header(HEAD_VAID, vaid);
        }
        if (!TextUtils.isEmpty(appId)) {
            builder.header(HEAD_APPID, appId);
        }
        Req request = builder.build();
        // Timing starts here and is ended in whichever callback runs.
        SectionTimer.recordStart(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        httpClient.request(request, new Callback() {
            @Override
            public void onFailure(Req req, int code, String errMsg) {
                Logger2.log(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + errMsg);
                // Releasing the latch lets the caller return at once with whatever mSpeakers
                // holds, which is null if no earlier call succeeded.
                countDownLatch.countDown();
                SectionTimer.recordEnd(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }

            @Override
            public void onResponse(Req req, Resp resp) {
                String message = resp.message();
                // The body is parsed only when the response message equals the expected success
                // text.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(message)) {

                    String body = resp.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int errCode = jsonObject.getInt(StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        // Error code 0 caches the whole body string, not a parsed list.
                        if (errCode == 0) {
                            setSpeakers(TtsExtraServer.this, body);
                        } else {
                            Logger2.log(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                    StringDecoder.decode(new byte[]{},
                                    new byte[]{})
                                    + jsonObject.getString(StringDecoder.decode(new byte[]{},
                                    new byte[]{})));
                        }
                    } catch (JSONException e) {
                        // A malformed body is logged together with its text, and the cache is left
                        // unchanged.
                        Logger2.logE(StringDecoder.decode(new byte[]{},
                                new byte[]{}), body+"", e);
                    }
                } else {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    resp.body().string();
                    String prefix = Logger2.TAG;
                }
                // The count-down comes after setSpeakers, so the latch's happens-before guarantee
                // lets the waiting thread see the new mSpeakers.
                countDownLatch.countDown();
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                getSpeakers(TtsExtraServer.this);
                String prefix = Logger2.TAG;

                SectionTimer.recordEnd(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        });
        // Wait for the callback, at most mWaitTimeOut milliseconds
        try {
            // A timeout is not treated as an error: await just returns false, and mSpeakers is
            // returned as it is. A callback that arrives later can still fill the cache for the
            // next call.
            countDownLatch.await(mWaitTimeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so callers get no checked exception.
            throw new RuntimeException(e);
        }

        return mSpeakers;
    }

    /**
     * Sends the Base64-encoded text in a POST request to the prefix with time appended, and
     * returns before any response arrives.
     */
    public void uploadText(Bundle params, String text, long time) {
        IHttp httpClient = mFactory.createHttpClient();

        String imei = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String vaid = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String appId = params.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        // The nonce here is always in seconds, with no option flag as in getSupportSpeakers.
        String nonce = String.valueOf(System.currentTimeMillis() / 1000);

        String prefix = StringDecoder.decode(new byte[]{},
                new byte[]{});
        if (params.containsKey(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            String tenantUrl = params.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String tenantPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
            String tenant = Uri.parse(tenantUrl).getHost();
            prefix = String.format(tenantPrefix, tenant);
        }

        // The time is appended directly; for example, prefix P and time 42 give "P42".
        String url =  prefix + time;
        // The body's content type is the decoded constant, and its content is set from the
        // template just below.
        ReqBody body = new ReqBody(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String base64Text = Protocol.getBase64Text(text);
        body.mContent = String.format(UPLOAD_TEMPLATE, base64Text);
        Req.Builder builder = new Req.Builder()
                .addHeader(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}))
                .url(url)
                .post(body);
        // Signs the POST URL with the seconds nonce, in the same way as the speaker query.
        LinkedHashMap<String, String> headers = Protocol.generateAuthHeaders(
                params, StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringUtils.stripBeforeSeparator(url), nonce);
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            builder.header(key, value);
        }

        if (!TextUtils.isEmpty(imei)) {
            builder.header(HEAD_IMEI, imei);
        }
        if (!TextUtils.isEmpty(vaid)) {
            builder.header(HEAD_VAID, vaid);
        }
        if (!TextUtils.isEmpty(appId)) {
            builder.header(HEAD_APPID, appId);
        }
        Req request = builder.build();
        SectionTimer.recordStart(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // No latch is used here, so failures reach only the log and timing records.
        httpClient.request(request, new Callback() {
            @Override
            public void onFailure(Req req, int code, String errMsg) {
                Logger2.log(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + errMsg);
                SectionTimer.recordEnd(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }

            @Override
            public void onResponse(Req req, Resp resp) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                resp.message();
                String prefix = Logger2.TAG;
                SectionTimer.recordEnd(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        });
    }

    /**
     * Overwrites any earlier cached value; it is called from the speaker query's response
     * callback.
     */
    public static void setSpeakers(TtsExtraServer server, String speakers) {
        server.mSpeakers = speakers;
    }

    public static void getSpeakers(TtsExtraServer server) {
        String speakers = server.mSpeakers;
    }
}
