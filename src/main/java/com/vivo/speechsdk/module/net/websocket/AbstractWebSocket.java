/*
 * Wraps a WebSocket connection with host selection, retries and connection statistics, and leaves
 * the handshake itself to subclasses through doConnect and connectTimeout. connect picks the host,
 * stores the request and listener, and calls doConnect. The subclass then reports back through
 * onConnectFailed or onConnectSuccess. On failure the class either gives up or calls doConnect
 * again with the stored request: it waits before retrying the same host, and after repeated
 * failures it switches between the selector's default and backup hosts. Retry counters, the start
 * time and the reported flag are shared by all attempts on one object.
 */
package com.vivo.speechsdk.module.net.websocket;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import event.EventReporter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.WebSocketListener;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;
import com.vivo.speechsdk.module.net.utils.HostMapManager;
import com.vivo.speechsdk.module.net.utils.NetworkState;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import codec.StringDecoder;

/**
 * 抽象WebSocket，为现有实现提供重试能力
 *
 */
public abstract class AbstractWebSocket {

    /**
     * 握手中
     */
    public static final int STATE_HAND_SHAKE = 1;
    /**
     * 处于打开状态
     */
    public static final int STATE_OPEN = 2;
    /**
     * 闲置
     */
    public static final int STATE_IDLE = 1 << 2;
    /**
     * 活跃
     */
    public static final int STATE_ACTIVE = 1 << 3;
    /**
     * 错误
     */
    public static final int STATE_ERROR = 1 << 4;
    /**
     * 正在关闭
     */
    public static final int STATE_CLOSING = 1 << 5;
    /**
     * 已关闭
     */
    public static final int STATE_CLOSED = 1 << 6;

    /**
     * 尚未连接。
     */
    public static final int STATE_NOT_YET_CONNECTED = 0;

    /**
     * 连接失败，不进行重试。
     */
    public static final int CONNECT_FAILED_DEFAULT = 0;
    /**
     * 连接失败，已发起重试。
     */
    public static final int CONNECT_FAILED_RECONNECT = 1;

    /**
     * The pause before a same-host retry and before any retry of a custom host. sleepQuietly
     * blocks the calling thread for this long.
     */
    private static final int RETRY_DELAY_MS = 500;
    /**
     * 最大连接重试次数
     */
    private static final int MAX_RECONNECT_ATTEMPTS = 4;
    /**
     * 最多同 host 重试次数，超过后切换 host
     */
    private static final int MAX_HOST_SWITCHES = 2;
    /**
     * 错误信息标记
     */
    private static final String ERROR_MESSAGE_MARKER = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 当前状态
     */
    protected volatile int state = STATE_NOT_YET_CONNECTED;
    /**
     * 最后一个错误
     */
    private Throwable lastError;
    /**
     * 当前请求
     */
    private Request currentRequest;
    /**
     * 当前重试次数
     */
    private int reconnectCount = 0;
    /**
     * 同 host 重试次数
     */
    private int hostSwitchCount = 0;
    /**
     * WebSocket 监听器
     */
    private WebSocketListener listener;
    /**
     * 数据追踪器
     */
    private IDataTracker tracker = (IDataTracker) ModuleManager.getInstance().getService(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    /**
     * 为 true 时不上报连接统计
     */
    protected boolean cacheEnabled = false;

    /**
     * 是否允许重试
     */
    private boolean retryEnabled;
    /**
     * Host 选择器
     */
    private IHostSelector hostSelector;

    /**
     * 是否已上报
     */
    private boolean reported = false;

    /**
     * 连接开始时间
     */
    private long connectStartTime;

    /**
     * 切换 host 前的请求
     */
    private Request fallbackRequest;

    /**
     * 构造函数
     *
     * @param retryEnabled    是否开启重试
     * @param hostSelector    Host 选择器
     */
    public AbstractWebSocket(boolean retryEnabled, IHostSelector hostSelector) {
        // Read once at construction. When it is true, reportConnectStats returns without uploading
        // anything.
        this.cacheEnabled = ModuleManager.getInstance().getSpeechContext().cacheEnabled;
        this.retryEnabled = retryEnabled;
        this.hostSelector = hostSelector;
    }

    /**
     * 重新执行上一次请求
     */
    private void reconnect() {
        // The state is reset before doConnect. The URL reported and connected to is
        // currentRequest, which handleConnectError may already have pointed at the other host.
        setState(STATE_NOT_YET_CONNECTED);
        EventReporter.getInstance().report(10000, 0, currentRequest.url().toString());
        doConnect(this.currentRequest, this.listener);
    }

    /**
     * 执行 WebSocket 链接
     *
     * @param request  请求
     * @param listener 监听器
     */
    public abstract void doConnect(Request request, WebSocketListener listener);

    /**
     * 获取连接超时时间
     *
     * @return {@link Long}
     */
    public abstract long connectTimeout();

    /**
     * 获取状态
     *
     * @return {@link int}
     */
    public synchronized int getState() {
        return state;
    }

    public int getReconnectCount() {
        return reconnectCount;
    }

    /**
     * 判断状态
     *
     * @param mask 状态掩码
     * @return {@link boolean}
     */
    public boolean checkState(int mask) {
        // A bit test that is true if any bit of mask is also set in state, so
        // STATE_NOT_YET_CONNECTED (0) never matches. Example: mask 1 with state STATE_HAND_SHAKE
        // (1) gives true, and with STATE_OPEN (2) gives false.
        return (mask & state) != 0;
    }

    /**
     * 发起连接
     *
     * @param request  请求
     * @param listener 监听器
     */
    public void connect(Request request, WebSocketListener listener) {

        // Set only while it is still zero, so the elapsed times in onConnectFailed and
        // onConnectSuccess count from the first connect on this object, across all retries.
        if (connectStartTime == 0) {
            connectStartTime = SystemClock.elapsedRealtime();
        }

        // Forgets the request kept from an earlier host switch, so the failure statistics for this
        // connection only cover switches made after this call.
        fallbackRequest = null;

        String originalUrl = request.url().host();
        // The request is used unchanged when there is no Wi-Fi RSSI or when its host is neither
        // the selector's default nor its backup. Only otherwise is the host HostMapManager picks
        // substituted, and an empty pick keeps the original host.
        if (!NetworkState.hasWifiRssi() || isCustomHost(originalUrl)) {
            this.currentRequest = request;
        } else {
            String bestAvailableHost = HostMapManager.getInstance().selectHost(hostSelector);
            if (!TextUtils.isEmpty(bestAvailableHost)) {
                this.currentRequest = replaceHost(request, bestAvailableHost);
            } else {
                this.currentRequest = request;
            }
        }
        // Stored so that reconnect can reuse the same listener for retries.
        this.listener = listener;

        // Event 10000 is reported with the final URL before the first attempt; reconnect reports
        // the same event before each retry.
        EventReporter.getInstance().report(10000,
                0, this.currentRequest.url().toString());
        doConnect(this.currentRequest, listener);

    }

    /**
     * 判断是否处于健康状态
     *
     * @return {@link boolean}
     */
    public boolean isHealthy() {
        // Uses exact comparisons, so only the error, closing and closed values count as unhealthy.
        // STATE_NOT_YET_CONNECTED, handshake, open, idle and active all count as healthy.
        return state != STATE_ERROR && state != STATE_CLOSED && state != STATE_CLOSING;
    }

    /**
     * 处理连接失败
     *
     * @param t 失败原因
     * @return {@link int}
     */
    public int onConnectFailed(Throwable t) {
        // Time since the first connect. Once it reaches connectTimeout(), no more retries are
        // made, whatever the attempt count.
        long cost = SystemClock.elapsedRealtime() - this.connectStartTime;

        // Read before any retry changes currentRequest, so it names the host that just failed.
        String currentHost = request().url().host();
        this.lastError = t;
        // 超时、不允许重试或重试次数用尽时不再重试
        if (!retryEnabled ||
                !(cost < connectTimeout())
                || !checkState(CONNECT_FAILED_RECONNECT)
                || reconnectCount >= MAX_RECONNECT_ATTEMPTS
        ) {

            // Failure statistics are uploaded only when retries were allowed and the state passes
            // the mask test. Because CONNECT_FAILED_RECONNECT is 1, that test passes only for
            // states with bit 0 set, which among the declared states is STATE_HAND_SHAKE.
            if (retryEnabled
                    && checkState(CONNECT_FAILED_RECONNECT)
                    && !reported
            ) {
                reportConnectStats(mapErrorCode(lastError), 1, 0);
            }

            return CONNECT_FAILED_DEFAULT;
        }

        // Without a selector the failure is returned as final before any counter changes.
        if (hostSelector == null) {
            return CONNECT_FAILED_DEFAULT;
        }

        // Counts every retry, on the same host or a switched one. With MAX_RECONNECT_ATTEMPTS at
        // 4, the fifth failure ends retrying.
        reconnectCount++;

        // Default and backup hosts go through handleConnectError, which may switch host. Any other
        // host is simply retried after the delay.
        if (!isCustomHost(currentHost)) {
            handleConnectError(t.getMessage());
        } else {
            sleepQuietly(RETRY_DELAY_MS);
            reconnect();
        }

        // By the time this returns, reconnect has already issued a new doConnect.
        return CONNECT_FAILED_RECONNECT;
    }

    /**
     * 成功处理逻辑
     */
    public void onConnectSuccess() {
        // Only the selector's default or backup hosts are remembered. connect asks HostMapManager
        // to choose among them when on Wi-Fi.
        if (!isCustomHost(currentRequest.url().host())) {
            HostMapManager.getInstance().addHost(currentRequest.url().host());
        }

        if (retryEnabled) {
            // Flag 0 marks success. lastError still holds the last failure, so the code reflects
            // an earlier error if a retry happened, or 0 if the first try worked.
            reportConnectStats(mapErrorCode(lastError), 0, SystemClock.elapsedRealtime() - connectStartTime);
        }
    }

    public Request request() {
        return currentRequest;
    }

    /**
     * 处理 Host 将其重试
     *
     * @param errMsg 错误信息内容
     */
    private void handleConnectError(String errMsg) {

        String currentHost = request().url().host();

        // Switches host after two same-host retries, or at once when the error text contains the
        // marker while on the default host. Example, with failures on the default host and
        // unrelated messages: retries 1 and 2 stay on it (counter 0→1→2), retry 3 moves to the
        // backup and resets the counter, and retry 4 stays on the backup.
        if (hostSwitchCount >= MAX_HOST_SWITCHES ||
                (errMsg != null && errMsg.contains(ERROR_MESSAGE_MARKER)
                        && currentHost.contains(hostSelector.defaultHost()))) {
            // 切换host
            hostSwitchCount = 0;
            // Set only on the first switch, so it holds the request from before any switching.
            // reportConnectStats uses it for an extra upload on failure.
            if (fallbackRequest == null) {
                fallbackRequest = currentRequest;
            }
            // The attempt on the switched host goes out with no delay.
            this.currentRequest = switchToAlternateHost(hostSelector);
        } else {
            // 同一 host 延时后重试
            hostSwitchCount++;
            sleepQuietly(RETRY_DELAY_MS);
        }

        // 重新连接
        reconnect();
    }

    /**
     * 设置状态
     *
     * @param state 新状态
     */
    public synchronized void setState(int state) {
        // Synchronized with getState. Because state is volatile, checkState and isHealthy see
        // updates without taking the lock.
        if (this.state != state) {
            this.state = state;
        }
    }

    /**
     * 读取 http 响应数据
     *
     * @param response 响应
     * @return {@link String}
     */
    public String readResponseBody(Response response) {
        String string = null;
        // A null response gives an empty string, but a missing body or an IOException gives null,
        // so callers must handle both. ResponseBody.string() consumes the body, so it can be read
        // only once per response.
        if (response != null) {
            try {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    string = responseBody.string();
                }
            } catch (IOException e) {

            }
        } else {
            string = "";
        }
        return string;
    }

    /**
     * 是否为自定义Host
     *
     * @param host host地址
     * @return true表示为自定义Host,false表示非自定义Host
     */
    private boolean isCustomHost(String host) {
        // True for an empty host, a missing selector, or any host that is not exactly the default
        // or backup host. Only non-custom hosts are switched between, remembered, or rewritten in
        // connect.
        return TextUtils.isEmpty(host) || hostSelector == null
                || !(host.equals(hostSelector.defaultHost()) || host.equals(hostSelector.backupHost()));
    }

    /**
     * 更换 Host
     *
     * @param original 更换前请求
     * @param newHost  新的 host
     * @return 更换 host 后的请求
     */
    private Request replaceHost(Request original, String newHost) {
        // Only the URL host changes. Scheme, path, query and headers carry over from the original
        // request.
        Request.Builder builder = original.newBuilder();
        HttpUrl.Builder httpUrlBuilder = original.url().newBuilder();
        httpUrlBuilder.host(newHost);
        builder.url(httpUrlBuilder.build());
        return builder.build();
    }

    /**
     * 静默休眠
     *
     * @param millis 休眠毫秒数
     */
    private void sleepQuietly(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * 在默认 host 与备用 host 之间切换
     *
     * @param hostSelectChecker Host 选择器
     * @return 切换后的请求
     */
    private Request switchToAlternateHost(IHostSelector hostSelectChecker) {

        // Matches by substring, unlike the exact match in isCustomHost. The default host is
        // checked first, and a host matching neither is returned unchanged, so the retry goes to
        // the same host.
        Request retryRequest = request();
        String hostBeingRetried = retryRequest.url().host();

        if (hostBeingRetried.contains(hostSelectChecker.defaultHost())) {
            Request.Builder builder = retryRequest.newBuilder();
            HttpUrl.Builder httpUrlBuilder = retryRequest.url().newBuilder();
            httpUrlBuilder.host(hostSelectChecker.backupHost());
            builder.url(httpUrlBuilder.build());
            retryRequest = builder.build();
        } else if (hostBeingRetried.contains(hostSelectChecker.backupHost())) {
            Request.Builder builder = request().newBuilder();
            HttpUrl.Builder httpUrlBuilder = retryRequest.url().newBuilder();
            httpUrlBuilder.host(hostSelectChecker.defaultHost());
            builder.url(httpUrlBuilder.build());
            retryRequest = builder.build();
        }
        return retryRequest;
    }

    /**
     * 上报连接统计
     * @param error 错误码
     * @param flag  是否失败
     * @param cost  耗时
     */
    private synchronized void reportConnectStats(int error, int flag, long cost) {

        // Once an upload has happened, reported is true and later calls return here.
        if (tracker == null || cacheEnabled || reported) {
            return;
        }

        HashMap<String, String> data = new HashMap<>();
        // The retry count is shared by both uploads because they use the same map.
        data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(reconnectCount));
        // When a failure follows a host switch, a first record describes the host used before the
        // switch. The method then fills the same map with the current host's values and uploads
        // again.
        if (flag != 0 && fallbackRequest != null) {
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(classifyHost(fallbackRequest.url().host())));
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(NetworkState.getQualityLevel()));
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(cost));
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(error));
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(flag));
            this.tracker.upload(9, data);
            reported = true;
        }

        // Filled on every call that passes the guard, from the current request's host.
        data.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                String.valueOf(classifyHost(currentRequest.url().host())));
        data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(NetworkState.getQualityLevel()));
        data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(cost));
        data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(error));
        data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(flag));

        this.tracker.upload(9, data);
        reported = true;
    }

    /**
     * 按前缀对 Host 分类，返回 0、1、2 或 3
     * @param host host地址
     * @return 分类值
     */
    private int classifyHost(String host) {

        // An empty host gets the same class 3 as a host that matches no known prefix.
        if (TextUtils.isEmpty(host)) {
            return 3;
        }

        if (host.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) ||
                host.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return 1;
        } else if (host.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || host.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return 0;
        } else if (host.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 错误码映射
     * @param err 错误
     * @return 错误码
     */
    private int mapErrorCode(Throwable err) {
        // No error maps to 0, which is what a first-try success reports.
        if (err == null) {
            return 0;
        }

        // These specific exceptions are all IOExceptions, so they must be checked before the
        // generic IOException branch below. Otherwise they would map to 15109 or 15111.
        if (err instanceof UnknownHostException) {
            // A failed lookup caused by a TimeoutException gets its own code.
            if (err.getCause() instanceof TimeoutException) {
                return 15105;
            }
            return 15106;
        }

        if (err instanceof ProtocolException) {
            return 15107;
        }

        if (err instanceof SSLException) {
            return 15108;
        }

        if (err instanceof SocketTimeoutException) {
            return 15110;
        }

        if (err instanceof IOException) {
            String message = err.getMessage();

            // Other IOExceptions whose message contains the same marker that handleConnectError
            // checks get 15111.
            if (!TextUtils.isEmpty(message) && message.contains(ERROR_MESSAGE_MARKER)) {
                return 15111;
            }
            return 15109;
        }

        // Reached only for errors that are not IOExceptions.
        return 15102;
    }

}
