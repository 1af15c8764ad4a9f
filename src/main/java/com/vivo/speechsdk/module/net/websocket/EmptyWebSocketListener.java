package com.vivo.speechsdk.module.net.websocket;

import okhttp3.WebSocketListener;

/**
 * 空的webSocket监听器
 *
 */
public class EmptyWebSocketListener extends WebSocketListener {
}
