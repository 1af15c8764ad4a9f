package http;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.PipedInputStream;

/**
 * The outcome of one request read through a {@link ByteQueue}: the status code with the response body stream and
 * its content type, or a failure with its message; code 0 marks a request cancelled before it answered.
 */
public final class HttpResult implements Closeable {
    /** The request (Cronet's UrlRequest) this result belongs to; null for a cancellation. */
    public final Object request;
    public final int code;
    /** The content type of a response, the error text of a failure. */
    public final String message;
    /** The response body, fed by the request's callback while it is read; null for failures. */
    public final PipedInputStream input;

    public HttpResult(Object request, int code, String message) {
        this(request, code, message, null);
    }

    public HttpResult(Object request, int code, String message, PipedInputStream input) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.input = input;
    }

    /** A cancellation (code 0) with its reason. */
    public HttpResult(String message, int code) {
        this(null, code, message, null);
    }

    public boolean isCancelled() {
        return code == 0;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** Whether there is no body to read: cancelled, or answered with 204 No Content. */
    public boolean isEmpty() {
        return isCancelled() || code == 204;
    }

    public String message() {
        return message == null ? "" : message;
    }

    /** The status code and message, for error reports. */
    public String describe() {
        return code + " " + message();
    }

    /** The whole body (empty without one). */
    public byte[] getBytes() throws IOException {
        if (input == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() throws IOException {
        if (input != null) {
            input.close();
        }
    }
}
