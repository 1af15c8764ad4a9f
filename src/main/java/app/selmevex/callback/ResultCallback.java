package app.selmevex.callback;

/**
 * The outcome of a request or a job: a status code, the response body and its length, a message, and the
 * failure that ended it. kind tells which producer made it (0 for a network response).
 */
public final class ResultCallback {
    public final int kind;
    public int code;
    public Object body;
    public long length;
    public String message;
    public Throwable throwable;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    public ResultCallback(int code, Object body, long length, String message) {
        this.kind = 0;
        this.code = code;
        this.body = body;
        this.length = length;
        this.message = message;
    }

    /** A 2xx status. */
    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }
}
