/*
 * Callback contract for chunked synthesis; ChunkDataHandler uses onMessage for results and errors,
 * and onFinish at the end.
 */
package com.baidu.tts.network;

import com.baidu.tts.param.ResponseBag;

public interface EchoChunkListener {

    void onReady();

    void onMessage(ResponseBag message);

    void onClosing();

    void onError(Throwable throwable, int responseCode);

    void onFinish();

    void cancel();
}
