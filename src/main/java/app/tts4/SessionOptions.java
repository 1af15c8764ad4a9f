/*
 * Carries handler, service, params, ids and streaming flag from TtsSession2.createSession into a
 * new TtsSession.
 */
package app.tts4;

import android.os.Bundle;
import android.os.Handler;

import com.vivo.speechsdk.module.api.tts.ITTSService;

public final class SessionOptions {
    public int type;
    public int sessionId;
    public boolean streaming;
    public Handler handler;
    public ITTSService ttsService;
    public Bundle params;
}
