package bridge;

import com.baidu.tts.jni.ETtsError;
import com.baidu.tts.jni.IEmbeddedSynthesizerEngine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.bridge.Dispatcher;
import app.bridge.SyncLocks;

/** One offline voice's engine: its loaded model info, speakers and native handle. */
public final class EngineHandle {
    public final String code;
    public final IEmbeddedSynthesizerEngine engine;
    public final Map<String, SpeakerInfo> speakers = new HashMap<>();
    public ModelInfo info;
    public long handle;

    public EngineHandle(String code, IEmbeddedSynthesizerEngine engine) {
        this.code = code;
        this.engine = engine;
    }

    /** 0 when the model files are there, -1 when one is missing. */
    public int prepare() {
        if (info == null || info.textModelPath == null || info.speechModelPath == null) {
            return -1;
        }
        return new File(info.textModelPath).exists() && new File(info.speechModelPath).exists() ? 0 : -1;
    }

    /** Loads the models (again if reload); null when there is no engine. */
    public synchronized ETtsError init(boolean reload) {
        if (engine == null) {
            return null;
        }
        if (handle != 0 && !reload) {
            return new ETtsError(0, null);
        }
        if (handle != 0) {
            engine.bdTTSEngineUninit(handle);
            handle = 0;
        }
        long[] out = new long[1];
        int ret = engine.bdTTSEngineInit(SyncLocks.wrap(info.textModelPath), SyncLocks.wrap(info.speechModelPath), out);
        if (ret == 0) {
            handle = out[0];
        }
        return new ETtsError(ret, ret == 0 ? null : "engine init failed: " + ret);
    }

    /** Synthesizes the request's text with the voice's current speed (param 10); null on success. */
    public synchronized OperationError synthesize(SynthesisRequest request) throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        if (handle == 0) {
            return Dispatcher.getInstance().obtainRecord(ErrorCode.ENGINE_NULL);
        }
        RequestParams params = BridgeClient.instance.paramsFor(code);
        String speed = params == null ? null : params.get(10);
        if (speed != null) {
            try {
                engine.bdTTSSetParam(handle, IEmbeddedSynthesizerEngine.PARAM_SPEED, Float.parseFloat(speed));
            } catch (NumberFormatException ignored) {
            }
        }
        byte[] text = request.text.getBytes(StandardCharsets.UTF_8);
        int ret = engine.bdTTSSynthesis(handle, text, text.length);
        if (ret != 0) {
            return Dispatcher.getInstance().putRecord(ErrorCode.ENGINE_ERROR, ret, "synthesis failed: " + ret, 0, null);
        }
        return null;
    }
}
