package http;

import java.util.List;
import java.util.Map;

// One parsed request: method, path, lower-cased headers and the query/form parameters.
public class HttpSession {
    public final String method;
    public final String uri;
    public final Map<String, String> headers;
    public final Map<String, List<String>> parms;

    public HttpSession(String method, String uri, Map<String, String> headers, Map<String, List<String>> parms) {
        this.method = method;
        this.uri = uri;
        this.headers = headers;
        this.parms = parms;
    }
}
