/*
 * Admits TTS read requests one at a time: a request starts on the shared ITTSService when none is
 * active, one more can wait as pendingRequest, and any further request is rejected with 40111.
 */
package app.tts4;

import codec.StringDecoder;
import android.os.Bundle;

import com.vivo.speechsdk.module.api.tts.ITTSService;

/**
 * 合成分发器
 *
 */
public final class TtsDispatcher {

    public static TtsDispatcher instance;
    public ReadRequest activeRequest, pendingRequest;//当前请求与等待中的请求
    public ITTSService ttsService;//服务

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    //单例模式
    public static TtsDispatcher getInstance() {
        // Locks on the class so concurrent first callers still share one instance.
        synchronized (TtsDispatcher.class) {
            if (instance == null) {
                instance = new TtsDispatcher();
            }
            return instance;
        }
    }

    public final int startRequest(Bundle params, TtsSession session) {
        if (activeRequest == null) {
            activeRequest = new ReadRequest(params, session);
            pendingRequest = null;
            int result = ttsService.start(params, new ReadRequest(this, activeRequest));
            // A non-zero start result clears activeRequest so the next call can start again.
            if (result != 0) {
                activeRequest = null;
            }
            return result;
        } else  if (pendingRequest != null) {
            return 40111;
        } else {
            pendingRequest = new ReadRequest(params, session);
            return 0;
        }
    }


}
