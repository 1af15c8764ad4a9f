package com.vivo.speechsdk.module.net.websocket;

import V5.a0_2;

/**
 * 空的webSocket监听器
 *
 */
public class EmptyWebSocketListener extends a0_2 {
}
