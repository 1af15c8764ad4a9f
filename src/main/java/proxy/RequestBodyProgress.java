package proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.bytedance.retrofit2.mime.TypedOutput;

import app.log.ProxyTask;

/**
 * The body of a request the local proxy forwards: read from the client's connection (the task's input), contentLength
 * bytes, or up to its end when the length is unknown (-1).
 */
public final class RequestBodyProgress implements TypedOutput {
    public final ProxyTask task;
    public final String contentType;
    public final long contentLength;

    public RequestBodyProgress(ProxyTask task, String contentType, long contentLength) {
        this.task = task;
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    @Override
    public String mimeType() {
        return contentType;
    }

    @Override
    public long length() {
        return contentLength;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        InputStream in = (InputStream) task.input;
        byte[] buffer = new byte[8192];
        long remaining = contentLength;
        while (remaining != 0) {
            int n = in.read(buffer, 0, remaining < 0 ? buffer.length : (int) Math.min(buffer.length, remaining));
            if (n == -1) {
                if (remaining > 0) {
                    throw new IOException("Request body ended " + remaining + " bytes early");
                }
                break;
            }
            out.write(buffer, 0, n);
            if (remaining > 0) {
                remaining -= n;
            }
        }
    }
}
