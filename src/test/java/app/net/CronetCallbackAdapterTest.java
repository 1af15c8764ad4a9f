package app.net;

import static org.junit.Assert.assertEquals;

import http.ByteQueue;

import java.io.PipedInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.chromium.net.UrlRequest;
import org.junit.Test;

/** The body of an online engine's request, as Cronet hands it on in chunks. */
public class CronetCallbackAdapterTest {

    @Test
    public void aChunkThatCannotBeHandedOnEndsTheRequest() throws Exception {
        ByteQueue queue = new ByteQueue();
        new PipedInputStream(queue.pipeOut).close();
        List<String> calls = new ArrayList<>();
        UrlRequest request = new UrlRequest() {
            @Override public void start() { }
            @Override public void followRedirect() { }
            @Override public void read(ByteBuffer buffer) { calls.add("read"); }
            @Override public void cancel() { calls.add("cancel"); }
            @Override public boolean isDone() { return false; }
        };
        ByteBuffer chunk = ByteBuffer.allocate(8).put(new byte[]{1, 2, 3});

        new CronetCallbackAdapter(queue).onReadCompleted(request, null, chunk);
        assertEquals(List.of("cancel"), calls);
    }
}
