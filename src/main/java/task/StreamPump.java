package task;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import proxy.IoUtils;

/**
 * Copies a stream to another until its end, flushing after each chunk; used by the local proxy for both directions of
 * a connection (direction 1: client to server, 2: server to client). bufferKb is the chunk size in KiB. Closes both
 * streams when the copy ends or fails, so the other direction stops too.
 */
public final class StreamPump implements Runnable {
    public final int direction;
    public final InputStream in;
    public final OutputStream out;
    public final int bufferKb;

    public StreamPump(int direction, InputStream in, OutputStream out, int bufferKb) {
        this.direction = direction;
        this.in = in;
        this.out = out;
        this.bufferKb = bufferKb;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[Math.max(1, bufferKb) * 1024];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the peer closed the connection
        } finally {
            IoUtils.closeAll(new java.io.Closeable[]{in, out});
        }
    }
}
