package org.fenvobex.selmevex.plugin.httptts;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request of an HTTP speech engine, built from the engine's URL template for one sentence.
 * <p>The template is {@code URL} or {@code URL,{options}} where options is a JSON object with
 * "method" (GET by default), "body", "headers", "contentType" and "timeout" (milliseconds). Every
 * {@code {{expression}}} in the URL, the body and the header values is evaluated as JavaScript with
 * speakText, speakSpeed, speakPitch, speakerCode, params and userAgent bound, and replaced by its value.
 * A POST without a body sends the URL's query as its body.
 */
public class RequestObject {

    private static final Pattern EXPRESSION = Pattern.compile("\\{\\{(.+?)\\}\\}", Pattern.DOTALL);
    private static final int DEFAULT_TIMEOUT = 10000;

    private static ScriptableObject sharedScope;

    private final String url;
    private final String method;
    private final String body;
    private final String bodyType;
    private final int timeout;
    private final Map<String, String> headerMap = new LinkedHashMap<>();

    /** The engine and executor are the transport the caller sends this request with. */
    public RequestObject(String template, String speakerCode, String text, float speed, float pitch, String[] params,
                         Map headers, String userAgent, Object engine, Executor executor) {
        String urlPart = template == null ? "" : template.trim();
        JSONObject options = new JSONObject();
        int split = urlPart.indexOf(",{");
        if (split >= 0) {
            try {
                options = new JSONObject(urlPart.substring(split + 1));
                urlPart = urlPart.substring(0, split).trim();
            } catch (JSONException e) {
                options = new JSONObject();
            }
        }
        Map<String, Object> bindings = new HashMap<>();
        bindings.put("speakText", text);
        bindings.put("speakSpeed", speed);
        bindings.put("speakPitch", pitch);
        bindings.put("speakerCode", speakerCode);
        bindings.put("params", params == null ? new String[0] : params);
        bindings.put("userAgent", userAgent);

        this.url = evaluate(urlPart, bindings);
        this.method = options.optString("method", "GET").toUpperCase();
        String bodyTemplate = options.optString("body", null);
        this.body = bodyTemplate != null ? evaluate(bodyTemplate, bindings) : query(this.url);
        this.bodyType = options.optString("contentType",
                this.body != null && this.body.trim().startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        this.timeout = options.optInt("timeout", DEFAULT_TIMEOUT);
        if (headers != null) {
            for (Object o : headers.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                headerMap.put(String.valueOf(entry.getKey()), evaluate(String.valueOf(entry.getValue()), bindings));
            }
        }
        JSONObject extra = options.optJSONObject("headers");
        if (extra != null) {
            for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
                String key = it.next();
                headerMap.put(key, evaluate(extra.optString(key), bindings));
            }
        }
        boolean hasAgent = false;
        for (String key : headerMap.keySet()) {
            hasAgent |= "User-Agent".equalsIgnoreCase(key);
        }
        if (!hasAgent && userAgent != null && !userAgent.isEmpty()) {
            headerMap.put("User-Agent", userAgent);
        }
    }

    private static String query(String url) {
        int q = url.indexOf('?');
        return q < 0 ? null : url.substring(q + 1);
    }

    /** Replaces each {{expression}} by the value of the JavaScript expression. */
    private static String evaluate(String template, Map<String, Object> bindings) {
        Matcher m = EXPRESSION.matcher(template);
        if (!m.find()) return template;
        StringBuffer out = new StringBuffer();
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.newObject(scope(cx));
            scope.setPrototype(scope(cx));
            scope.setParentScope(null);
            for (Map.Entry<String, Object> e : bindings.entrySet()) {
                Object value = e.getValue() instanceof String[]
                        ? cx.newArray(scope, Arrays.copyOf((String[]) e.getValue(), ((String[]) e.getValue()).length, Object[].class))
                        : Context.javaToJS(e.getValue(), scope);
                ScriptableObject.putProperty(scope, e.getKey(), value);
            }
            do {
                Object result = cx.evaluateString(scope, m.group(1), "template", 1, null);
                m.appendReplacement(out, Matcher.quoteReplacement(Context.toString(result)));
            } while (m.find());
        } finally {
            Context.exit();
        }
        m.appendTail(out);
        return out.toString();
    }

    private static synchronized ScriptableObject scope(Context cx) {
        if (sharedScope == null) {
            sharedScope = cx.initStandardObjects();
        }
        return sharedScope;
    }

    public static synchronized void initJsEngine() {
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            scope(cx);
        } finally {
            Context.exit();
        }
    }

    public static synchronized void releaseJsEngine() {
        sharedScope = null;
    }

    /** The JSON object's members as strings. */
    public static Map<String, String> json2map(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException ignored) {
            // not a JSON object: no headers
        }
        return map;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlNoQuery() {
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public String getBodyType() {
        return bodyType;
    }

    public int getTimeout() {
        return timeout;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }
}
