package http;

import java.io.InputStream;

// A response to one request: status, content type and body. A length of -1 sends the body chunked.
public class HttpResponse {
    public final HttpStatus status;
    public final String mimeType;
    public final InputStream data;
    public final long length;

    public HttpResponse(HttpStatus status, String mimeType, InputStream data, long length) {
        this.status = status;
        this.mimeType = mimeType;
        this.data = data;
        this.length = length;
    }
}
