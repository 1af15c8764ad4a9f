package bridge;

import java.util.HashMap;
import java.util.Map;

/** The numbered parameters of an offline voice (speed, pitch, paths...) and the answer to its last request. */
public final class RequestParams {
    public final String code;
    public final Map<Integer, String> values = new HashMap<>();
    public final Response response = new Response();

    public RequestParams(String code) {
        this.code = code;
    }

    public synchronized void put(int key, String value) {
        values.put(key, value);
    }

    public synchronized String get(int key) {
        return values.get(key);
    }

    /** What a request filled in. */
    public static final class Response {
        public ModelInfo info;
    }
}
