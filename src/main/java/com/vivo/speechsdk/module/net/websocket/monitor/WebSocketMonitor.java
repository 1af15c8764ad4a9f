/*
 * Watches the events of one registered web socket and reports poor network quality through a
 * NetQualityListener. Socket callbacks are reposted as messages to a private worker-thread
 * Handler, and handleMessage drops them unless monitorStart has set the running state. A heartbeat
 * cycle runs there: MSG_HEARTBEAT pings with its own code as payload, the ping result arms a
 * netQualityLow timeout, and a matching pong cancels it and queues the next heartbeat after
 * messageInterval; incoming data postpones the heartbeat. Connection timeout, failure, closing, a
 * weak signal and a missed heartbeat each report a low-quality code plus a Bundle of network
 * details. setPolicy must come before onStart and monitorStart, because timers are only scheduled
 * when a policy is set.
 */
package com.vivo.speechsdk.module.net.websocket.monitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.net.INetDetectPolicy;
import com.vivo.speechsdk.module.api.net.INetMonitor;
import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.api.net.NetQualityListener;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.net.utils.NetworkState;
import com.vivo.speechsdk.module.net.websocket.WebSocketProxy;

import codec.StringDecoder;

/**
 * 文件说明：监控 WebSocket 事件，处理连接超时、心跳 ping 与网络质量回调。
 */

public class WebSocketMonitor extends WebSocketEventListener implements INetMonitor, Handler.Callback {

    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    private INetDetectPolicy detectPolicy;  //网络检测策略
    private NetQualityListener qualityListener; //网络质量检测回调
    private WebSocketProxy socket;  //WebSocket
    /**
     * volatile because the monitorStart and monitorStop callers write it while the worker thread
     * reads it in handleMessage.
     */
    private volatile int state = STATE_STOPPED; //监控状态
    /**
     * Counts register calls minus unregister calls; only the most recent socket is kept.
     */
    private int registeredCount;    //注册 WebSocket 次数
    private long lastHeartbeatTime; //上次发送心跳时间
    private static WebSocketMonitor instance;

    private HandlerThread workerThread; //独立工作线程
    private Handler handler;

    private static final int MSG_CONNECT_TIMEOUT = 10000;
    private static final int MSG_OPEN = 10001;
    private static final int MSG_MESSAGE = 10002;
    private static final int MSG_FAILURE = 10003;
    private static final int MSG_CLOSING = 10004;
    private static final int MSG_CLOSED = 10005;
    private static final int MSG_PING = 10006;
    private static final int MSG_PONG = 10007;
    private static final int MSG_HEARTBEAT = 10008;
    private static final int MSG_HEARTBEAT_TIMEOUT = 10009;

    private static final int FLAG_BASE = 768;

    private static final int STATE_RUNNING = 10;
    private static final int STATE_STOPPED = 11;

    private static final int DEFAULT_TIMEOUT = 3000; //默认超时

    private WebSocketMonitor() {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{})); //初始化工作线程
        workerThread.start();
        handler = new Handler(workerThread.getLooper(), this);  //关联工作线程的Handler
    }

    /**
     * 获取单例
     */
    public static WebSocketMonitor getInstance() {
        if (instance == null) {
            synchronized (WebSocketMonitor.class) {
                if (instance == null) {
                    instance = new WebSocketMonitor();
                }
            }
        }
        return instance;
    }

    @Override
    public void onStart() {
        if (detectPolicy != null) {
            // Armed when a connection starts and cancelled by onOpen; if it fires, the listener
            // gets low(100).
            handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, detectPolicy.netConnTimeout());    //检测连接超时
        }
    }

    @Override
    public void onOpen(boolean isReconnect) {
        // Removed directly on the calling thread so a queued timeout is dropped before the open
        // message is posted.
        handler.removeMessages(MSG_CONNECT_TIMEOUT);    //移除连接超时检测
        handler.obtainMessage(MSG_OPEN, isReconnect ? 1 : 0, 0).sendToTarget(); //状态改变
    }

    @Override
    public void onClosing(int code, String reason) {
        handler.obtainMessage(MSG_CLOSING).sendToTarget();
    }

    @Override
    public void onClosed(int code, String reason) {
        handler.obtainMessage(MSG_CLOSED).sendToTarget();
    }

    @Override
    public void onFailure(Throwable t, int code, String error) {
        handler.obtainMessage(MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onMessage(String message) {
        handler.obtainMessage(MSG_MESSAGE).sendToTarget();
    }

    @Override
    public void onMessage(byte[] message) {
        handler.obtainMessage(MSG_MESSAGE).sendToTarget();
    }

    @Override
    public void querySize(long bytesWritten) {

    }

    @Override
    public void onPing(boolean result, String message) {
        // Result goes in arg1 as 1 or 0 and the ping payload in obj, as onPingResult expects.
        handler.obtainMessage(MSG_PING, result ? 1 : 0, 0, message).sendToTarget();
    }

    @Override
    public void onPong(String message) {
        handler.obtainMessage(MSG_PONG, message).sendToTarget();
    }

    @Override
    public void setListener(NetQualityListener listener) {
        this.qualityListener = listener;
    }

    @Override
    public void setPolicy(INetDetectPolicy policy) {
        this.detectPolicy = policy;
    }

    @Override
    public void monitorStart() {
        state = STATE_RUNNING;  //修改状态
        if (detectPolicy != null) {
            // The first heartbeat fires one messageInterval after monitoring starts.
            handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, detectPolicy.messageInterval());   //启动心跳检测
        }
        NetworkState.setQualityListener(qualityListener);   //设置网络监听
    }

    @Override
    public void monitorStop() {
        state = STATE_STOPPED;
        if (detectPolicy != null) {
            // Clears every queued event and timer at once, including heartbeat and connection
            // timeouts.
            handler.removeCallbacksAndMessages(null);
        }
        NetworkState.setQualityListener(null);  //移除网络监听
    }

    @Override
    public synchronized void register(IWebSocket webSocket) {
        if (webSocket != null) {
            registeredCount++;
            // The cast requires a WebSocketProxy; any other IWebSocket implementation throws
            // ClassCastException.
            socket = ((WebSocketProxy) webSocket);
            socket.setEventListener(this);

        }
    }

    @Override
    public synchronized void unregister(IWebSocket webSocket) {
        if (webSocket != null) {
            registeredCount--;
            webSocket.setEventListener(null);
            // Clears the kept socket whichever socket was passed, so heartbeats stop being sent.
            socket = null;
        }

    }

    @Override
    public boolean handleMessage(Message message) {
        // Events posted while stopped are discarded, not deferred.
        if (state == STATE_STOPPED) {
            return false;
        }
        switch (message.what) {
            case MSG_CONNECT_TIMEOUT:   //WebSocket连接超时, 状态改变为网络差
                if (qualityListener != null) {
                    qualityListener.low(100);
                    qualityListener.netInfo(buildNetInfo(101));   //信号差
                }
                break;
            case MSG_OPEN:  //WebSocket连接回调
                onStateChanged(message.arg1 == 1);
                break;
            case MSG_MESSAGE:   //收到数据
                scheduleHeartbeat();
                break;
            case MSG_FAILURE:   //连接失败或关闭中
            case MSG_CLOSING:
                if (qualityListener != null) {
                    qualityListener.low(102);
                    qualityListener.netInfo(buildNetInfo(102));
                }
                break;
            case MSG_CLOSED:   //连接已关闭
                handleReconnect();
                break;
            case MSG_PING:  //发送ping包
                onPingResult(message.arg1 == 1, (String) message.obj);
                break;
            case MSG_PONG: //Ping 数据返回 重置状态
                onHeartbeatPong((String) message.obj);
                break;
            case MSG_HEARTBEAT: //Websoket数据为空轻量级Ping任务
                // On a weak signal no ping is sent and no next heartbeat is queued, so the cycle
                // stays idle until monitorStart queues one again.
                if (NetworkState.isSignalGood()) {
                    synchronized (WebSocketMonitor.this) {
                        if (socket != null) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            String logPrefix = Logger2.TAG;
                            // The payload is the heartbeat code as text, which onPingResult and
                            // onHeartbeatPong match to tell heartbeat pings from other pings.
                            socket.ping(String.valueOf(MSG_HEARTBEAT));   //Ping发送心跳包
                        }
                    }
                } else {
                    if (qualityListener != null) {
                        qualityListener.low(103);
                        qualityListener.netInfo(buildNetInfo(103));   //信号弱
                    }
                }
                break;
            case MSG_HEARTBEAT_TIMEOUT: //超过最大超时阈值
                if (qualityListener != null) {
                    qualityListener.low(101);
                    qualityListener.netInfo(buildNetInfo(101));
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 组装网络类型与信号强度信息
     */
    private Bundle buildNetInfo(int flag) {
        Bundle bundle = new Bundle();
        int rssi = NetworkState.getWifiRssi();
        // Integer.MIN_VALUE means no Wi-Fi reading, so the cellular value and network name are
        // used; if that is also MIN_VALUE the stored signal is 0.
        if (rssi == Integer.MIN_VALUE) {
            rssi = NetworkState.getCellRssi();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), NetworkState.getCurrentNetworkName());
        } else {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), rssi == Integer.MIN_VALUE ? 0 : rssi);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
        return bundle;
    }

    /**
     * 记录心跳 ping 发送时间并启动超时检测
     */
    private void onPingResult(boolean isSuccess, String message) {
        // Only heartbeat pings arm the timeout; other pings on the same socket are ignored here.
        if (String.valueOf(MSG_HEARTBEAT).equals(message)) {
            lastHeartbeatTime = System.currentTimeMillis();   //上次发送心跳包时间
            if (detectPolicy != null) {
                // Removing first keeps one timeout, measured from the latest heartbeat ping, which
                // fires after netQualityLow milliseconds without a pong.
                handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);  //重置心跳超时检测
                handler.sendEmptyMessageDelayed(MSG_HEARTBEAT_TIMEOUT, detectPolicy.netQualityLow());
            }
        }
    }

    /**
     * 处理心跳 pong，取消超时检测
     */
    private void onHeartbeatPong(String message) {

        // A matching pong closes the cycle: the timeout is cancelled and the next heartbeat is
        // queued after messageInterval.
        if (String.valueOf(MSG_HEARTBEAT).equals(message)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            System.currentTimeMillis();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logPrefix = Logger2.TAG;
            if (detectPolicy != null) {//心跳响应成功
                handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);//取消心跳超时
                handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, detectPolicy.messageInterval());
            }
        }
    }

    private void handleReconnect() {
    }

    private void onStateChanged(boolean isReconnect) {
    }

    /**
     * 收到数据时推迟心跳
     */
    private void scheduleHeartbeat() {
        if (detectPolicy != null) {
            // Data while a heartbeat awaits its pong counts as a reply, so the timeout is
            // cancelled and the next heartbeat queued; with neither message pending nothing is
            // scheduled, so data cannot restart an idle cycle.
            if (handler.hasMessages(MSG_HEARTBEAT_TIMEOUT)) {
                handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, detectPolicy.messageInterval());
            } else if (handler.hasMessages(MSG_HEARTBEAT)) {//有数据时推迟心跳
                handler.removeMessages(MSG_HEARTBEAT);
                handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, detectPolicy.messageInterval());
            }
        }
    }

    /**
     * 退出工作线程并释放单例
     */

    public void release() {
        // Held on the class lock so getInstance cannot hand out the monitor being released; the
        // next getInstance builds a new one with a fresh thread.
        synchronized (WebSocketMonitor.class) {
            workerThread.quit();
            instance = null;
        }
    }

}
