package com.vivo.speechsdk.module.net.websocket;

public interface INetLatencyListener {

    /**
     * 监听延时
     * @param latency 延时
     */
    void onLatency(long latency);

    /**
     * 监听pong
     * @param message 消息
     */
    void onPong(String message);

    /**
     * 监听ping
     * @param success 是否成功
     * @param message 消息
     */
    void onPing(boolean success, String message);

}
