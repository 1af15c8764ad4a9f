/*
 * Measures round-trip latency over a web socket by sending pings and timing their pongs, then
 * averages a window of samples against the policy's quality thresholds. Socket callbacks reach
 * LatencyListener, which reposts them as messages to one worker-thread Handler, so handleMessage
 * applies every state change in turn on that thread. Pongs normally feed a running baseline
 * average; a record flagged when its ping reported success, or a pong at least twice the baseline,
 * goes into the window instead. Each ping sent by sendPing also queues a timeout message keyed by
 * the ping id; a timeout counts as a sample of netQualityLow milliseconds. start must run before
 * any ping is sent, because sendPing uses the socket that start stores.
 */
package com.vivo.speechsdk.module.net.websocket.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.net.DefaultDetectPolicy;
import com.vivo.speechsdk.module.api.net.INetDetectPolicy;
import com.vivo.speechsdk.module.api.net.NetQualityListener;
import com.vivo.speechsdk.module.net.websocket.INetLatencyListener;
import com.vivo.speechsdk.module.net.websocket.VivoWebSocket;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.UUID;

import codec.StringDecoder;

/**
 * 文件说明：通过 ping/pong 统计延迟的网络质量检测
 */
public class NetQualityMonitor implements Handler.Callback {

    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Lazily created singleton; see getInstance.
     */
    private static NetQualityMonitor instance;

    private INetDetectPolicy detectPolicy;//检测策略
    private VivoWebSocket webSocket;
    private NetQualityListener qualityListener;
    /**
     * Time passed to the previous checkLatency call; 0 means there was none, so the next call only
     * primes it.
     */
    private long lastLatencyTime = 0;
    /**
     * Set when another ping should follow; onPongReceived consumes it and sends that ping.
     */
    private volatile boolean detectPending = false;
    private HandlerThread workerThread; //独立工作线程
    private Handler handler;
    /**
     * Pings awaiting a pong or a timeout, keyed by the same id string that was sent on the socket.
     */
    private Map<String, PingRecord> pendingPings = new ConcurrentHashMap<>();
    /**
     * MSG_TIMEOUT travels in arg1, not what, because sendPing puts the ping id in what so the
     * timeout can be cancelled by that id.
     */
    private static final int MSG_TIMEOUT = 10001;
    private static final int MSG_LATENCY = 10002;
    private static final int MSG_PING_RESULT = 10003;
    private static final int MSG_PONG = 10004;
    private static final int MSG_CHECK = 10005;
    /**
     * Time the last window was settled; checkLatency waits detectInterval after it before probing
     * again.
     */
    private long lastDetectTime = 0;
    private INetLatencyListener latencyListener = new LatencyListener();
    /**
     * Baseline running mean: baselineLatency is totalLatency divided by baselineCount.
     */
    private long totalLatency;
    private long baselineLatency;
    private int baselineCount;
    /**
     * Window sums for flagged samples, cleared each time maxDetectCount samples are settled.
     */
    private long windowLatency;
    private int windowCount;
    private long windowAverage;
    /**
     * Pings sent since the last reset; sendPing takes it modulo maxDetectCount to decide whether a
     * follow-up ping is still due.
     */
    private int pingCounter;


    /**
     * 一次 ping 的记录
     */
    public class PingRecord {
        private String id;
        private long timestamp;
        private boolean flagged;

        public PingRecord(String id, boolean flagged, long timestamp) {
            this.id = id;
            this.flagged = flagged;
            this.timestamp = timestamp;

        }
        public PingRecord(String id, long timestamp) {
            this.id = id;
            this.timestamp = timestamp;
        }

        /**
         * Static twin of getTimestamp, used by onPongReceived.
         */
        public static long getTimestamp(PingRecord record) {
            return record.timestamp;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setFlagged(boolean flagged) {
            this.flagged = flagged;
        }

        public long getTimestamp() {
            return timestamp;

        }
        public boolean isFlagged() {
            return flagged;
        }
        public String getId() {
            return id;
        }
    }

    /**
     * 将延迟回调转发到工作线程
     */
    public class LatencyListener implements INetLatencyListener {
        @Override
        public void onLatency(long latency) {
            // The latency is boxed into obj and cast back to Long in handleMessage;
            // scheduleNextPing then pushes the periodic check back by messageInterval.
            getHandler(NetQualityMonitor.this).obtainMessage(MSG_LATENCY, latency).sendToTarget();
            scheduleNextPing();
        }

        @Override
        public void onPing(boolean success, String data) {
            // Success is packed into arg1 as 1 or 0 and the ping id into obj, matching what
            // recordPing reads.
            getHandler(NetQualityMonitor.this).obtainMessage(MSG_PING_RESULT, success ? 1 : 0, 0, data).sendToTarget();
        }

        @Override
        public void onPong(String data) {
            getHandler(NetQualityMonitor.this).obtainMessage(MSG_PONG, data).sendToTarget();
        }
    }

    private NetQualityMonitor() {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));  //初始化工作线程
        workerThread.start();
        handler = new Handler(workerThread.getLooper(), this);  //关联工作线程的Handler
        // A default policy exists from construction, so scheduleNextPing works even before start.
        detectPolicy = new DefaultDetectPolicy();
    }

    public static Handler getHandler(NetQualityMonitor monitor) {
        return monitor.handler;
    }

    /**
     * 获取 NetQualityMonitor 单例
     */
    public static NetQualityMonitor getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (NetQualityMonitor.class) {
                if (instance == null) {
                    instance = new NetQualityMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 重置检测状态
     */
    private void reset() {
        lastLatencyTime = 0;
        totalLatency = 0;
        baselineLatency = 0;
        baselineCount = 0;
        windowLatency = 0;
        windowCount = 0;
        windowAverage = 0;
        pingCounter = 0;
        detectPending = false;
        lastDetectTime = 0;
    }

    /**
     * 退出工作线程
     */
    public void stop() {
        // Ends the worker looper; messages sent afterwards are not handled.
        workerThread.quit();
    }

    public void scheduleNextPing() {
        // Removing first keeps at most one MSG_CHECK queued, so each latency callback restarts the
        // delay.
        handler.removeMessages(MSG_CHECK);
        handler.sendEmptyMessageDelayed(MSG_CHECK, detectPolicy.messageInterval());
    }

    @Override
    public boolean handleMessage(Message message) {
        // Ping timeouts carry the ping id in what; removing the record by that id means a late
        // pong is only logged, and the timeout counts as a netQualityLow-millisecond sample only
        // if the record was flagged.
        if (message.arg1 == MSG_TIMEOUT) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            detectPolicy.netQualityLow();
            String logPrefix = Logger2.TAG;
            PingRecord needDelRecord = pendingPings.remove(String.valueOf(message.what));
            int timeout = detectPolicy.netQualityLow();
            recordWindowLatency(needDelRecord, timeout);
        }
        switch (message.what) {
            case MSG_LATENCY:
                checkLatency(((Long) message.obj));
                break;
            case MSG_PING_RESULT:
                recordPing(message.arg1 == 1, (String) message.obj);
                break;
            case MSG_PONG:
                onPongReceived((String) message.obj);
                break;
            case MSG_CHECK:
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String logPrefix = Logger2.TAG;
                // Passing the current time makes checkLatency measure the gap since the previous
                // latency callback or check.
                checkLatency(System.currentTimeMillis());
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 设置网络质量回调
     */
    public void setListener(NetQualityListener listener) {
        this.qualityListener = listener;
    }

    /**
     * 开始检测，重置状态并设置 WebSocket 与检测策略
     */
    public void start(VivoWebSocket webSocket, INetDetectPolicy policy) {
        // Throwing before reset leaves the earlier socket and counters untouched on a bad call.
        if (webSocket == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        reset();
        this.webSocket = webSocket;
        // A null policy falls back to the default rather than being stored.
        this.detectPolicy = policy != null ? policy : new DefaultDetectPolicy();
        StringDecoder.decode(new byte[]{}, new byte[]{});

        if (detectPolicy == null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            detectPolicy.toString();
        }
        String logPrefix = Logger2.TAG;
    }

    /**
     * 处理 pong 响应，计算延迟
     */
    private void onPongReceived(String id) {
        // Removing the record means a timeout that fires later finds nothing to count.
        PingRecord record = pendingPings.remove(id);
        if (record != null) {
            long receiveTime = System.currentTimeMillis();
            // Difference in milliseconds between the pong and the moment recordPing stored the
            // record.
            int latency = (int) (receiveTime - PingRecord.getTimestamp(record));

            StringDecoder.decode(new byte[]{}, new byte[]{});
            record.isFlagged();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logPrefix = Logger2.TAG;

            if (record.isFlagged()) {
                // The numeric id is the what of the queued timeout message, so removing it cancels
                // the timeout; ids that do not parse give -1 and cancel nothing.
                int pingId = parseId(id);
                if (pingId > 0) {
                    handler.removeMessages(pingId);
                    recordWindowLatency(record, latency);
                } else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            } else if (baselineLatency > 0 && baselineCount >= 1 && latency >= baselineLatency * 2) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                record.setFlagged(true);
                detectPending = true;
                recordWindowLatency(record, latency);
            } else {
                recordBaseline(record, latency);
            }

            // Sends the follow-up ping requested by sendPing, by checkLatency while pings were
            // outstanding, or by the flag branch above.
            if (detectPending) {
                detectPending = false;
                sendPing();
            }
        } else {
            Logger2.log(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
        }
    }

    /**
     * 检查是否需要发起延迟检测
     */
    private void checkLatency(long currentTime) {
        long previousTime = lastLatencyTime;
        // The first call after reset only records the time, since there is no earlier point to
        // measure an interval from.
        if (previousTime == 0) {
            lastLatencyTime = currentTime;
            return;
        } else {
            lastLatencyTime = currentTime;
        }

        // Example with messageInterval 1000 and detectInterval 5000: previous 10000 and current
        // 11200 give 1200, which passes; right after reset lastDetectTime is 0, so the second
        // condition passes at once.
        long latencyDetectInterval = currentTime - previousTime;
        long detectInterval = System.currentTimeMillis() - lastDetectTime;

        // 检查是否满足检测条件
        if (latencyDetectInterval >= detectPolicy.messageInterval() && detectInterval >= detectPolicy.detectInterval()) {
            // While pings are outstanding no new one is sent; the flag lets the next pong trigger
            // it instead.
            if (pendingPings.size() > 0) {
                detectPending = true;
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String logPrefix = Logger2.TAG;
                return;
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logPrefix = Logger2.TAG;
            sendPing();
        }

    }

    /**
     * 记录已发出的 ping
     */
    private void recordPing(boolean success, String id) {
        // The flag starts as the ping's success, so a successful ping's pong is counted in the
        // window rather than in the baseline.
        pendingPings.put(id, new PingRecord(id, success, System.currentTimeMillis()));
    }

    /**
     * 累计标记 ping 的延迟，达到检测次数后结算并清零
     */
    private synchronized void recordWindowLatency(PingRecord record, int latency) {
        // Only flagged records count; unflagged ones belong to the baseline.
        if (record == null || !record.isFlagged()) {
            return;
        }
        windowLatency += latency;
        windowCount++;
        // Integer division: samples of 150, 170 and 181 ms sum to 501, giving an average of 167.
        windowAverage = windowLatency / windowCount;

        // A window settles only after maxDetectCount samples, counting both pongs and timeouts.
        if (windowCount < detectPolicy.maxDetectCount()) {
            return;
        }

        if (qualityListener != null && windowAverage < detectPolicy.netQualityLow() && windowAverage < detectPolicy.netQualityMid()) {
            detectPolicy.netQualityHigh();
        }

        // Starts the cooldown that checkLatency compares against detectInterval.
        lastDetectTime = System.currentTimeMillis();

        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String logPrefix = Logger2.TAG;
        // Only the window is cleared; the baseline keeps accumulating across windows.
        windowLatency = 0;
        windowAverage = 0;
        windowCount = 0;

    }

    /**
     * 累计基线延迟
     */
    private synchronized void recordBaseline(PingRecord record, int latency) {
        // Flagged records are excluded so slow samples do not raise the baseline they are measured
        // against.
        if (record == null || record.isFlagged()) {
            return;
        }
        baselineCount++;
        totalLatency += latency;
        // Running mean: samples of 100 and 120 ms give 220 / 2 = 110.
        baselineLatency = totalLatency / baselineCount;
    }

    /**
     * 发送延迟检测 ping，并注册超时消息
     */
    private void sendPing() {
        pingCounter++;
        // maxDetectCount must be non-zero; with 3, the first and second pings leave detectPending
        // true and the third clears it, so pings run in groups of three.
        detectPending = pingCounter % detectPolicy.maxDetectCount() != 0;

        // The positive int serves as both the socket payload and the timeout's what, letting
        // parseId on the pong id cancel the timeout.
        int ping = Math.abs(UUID.randomUUID().hashCode());
        webSocket.detectLatency(String.valueOf(ping));
        // The timeout fires after netQualityLow milliseconds, the same value recorded as the
        // latency when it fires.
        handler.sendMessageDelayed(Message.obtain(handler, ping, MSG_TIMEOUT, 0), detectPolicy.netQualityLow());

    }

    /**
     * 解析 ping 编号，失败返回 -1
     */
    private int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

}
