package bridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.bridge.Dispatcher;

/**
 * Answers requests about offline voices. Request 2 (load) reads the voice's parameters: 8 = voice name,
 * 32 = data directory, 29 = JSON of its resource paths (model, speaker, fallback in that order).
 */
public final class BridgeClient {
    public static final BridgeClient instance = new BridgeClient();

    /** The parameters last sent for each voice code, read again when the voice synthesizes. */
    private final Map<String, RequestParams> paramsByCode = new ConcurrentHashMap<>();

    public ResultCallback send(int request, RequestParams params) {
        if (request != 2) {
            return new ResultCallback(Dispatcher.getInstance().putRecord(ErrorCode.ENGINE_ERROR, request,
                    "unknown request " + request, 0, null));
        }
        paramsByCode.put(params.code, params);
        List<String> paths = new ArrayList<>();
        String json = params.get(29);
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    Object value = object.get(keys.next());
                    if (value instanceof String) {
                        paths.add((String) value);
                    }
                }
            } catch (JSONException e) {
                return new ResultCallback(Dispatcher.getInstance().putRecord(ErrorCode.ENGINE_ERROR, 0,
                        e.getMessage(), 0, null));
            }
        }
        String dataDir = params.get(32);
        if (paths.isEmpty() && dataDir != null) {
            paths.add(dataDir);
        }
        if (paths.isEmpty() || !new File(paths.get(0)).exists()) {
            return new ResultCallback(Dispatcher.getInstance().obtainRecord(ErrorCode.RESOURCE_MISSING));
        }
        ModelInfo info = new ModelInfo();
        info.voiceName = params.get(8);
        info.textModelPath = paths.get(0);
        info.speechModelPath = paths.size() > 1 ? paths.get(1) : paths.get(0);
        File speakerDir = new File(info.speechModelPath);
        info.speakerInfo = speakerDir.isDirectory() ? speakerDir.getPath() : null;
        info.pggPath = paths.size() > 2 ? paths.get(2) : null;
        info.kind = info.pggPath != null && new File(info.pggPath).isFile() ? 1 : 0;
        params.response.info = info;
        return new ResultCallback(null);
    }

    /** The parameters last sent for a voice code, or null. */
    public RequestParams paramsFor(String code) {
        return paramsByCode.get(code);
    }
}
