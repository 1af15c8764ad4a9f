// Stand-in for the vendor network SDK's raw HTTP response (the SDK is in no file here): url, status and reason.
package client;

public class HttpResponse {
    public final String url;
    public final int status;
    public final String reason;

    public HttpResponse(String url, int status, String reason) {
        this.url = url;
        this.status = status;
        this.reason = reason;
    }

    public boolean isSuccessful() {
        return status >= 200 && status < 300;
    }
}
