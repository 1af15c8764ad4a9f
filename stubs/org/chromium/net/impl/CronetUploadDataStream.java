// A stand-in for Cronet's upload stream (not the vendor's code): reads a request body from its UploadDataProvider,
// each read run on the provider's executor, until the provider has given its length or its final chunk.
package org.chromium.net.impl;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public final class CronetUploadDataStream extends UploadDataSink {
    private final UploadDataProvider provider;
    private final Executor executor;
    public final CronetUrlRequest request;
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

    public CronetUploadDataStream(UploadDataProvider provider, Executor executor, CronetUrlRequest request) {
        this.provider = provider;
        this.executor = executor;
        this.request = request;
    }

    // The whole body; called on a network thread
    public byte[] readAll() throws IOException {
        final long length = provider.getLength();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        final ByteBuffer buffer = ByteBuffer.allocateDirect(8192);
        try {
            while (length < 0 || body.size() < length) {
                executor.execute(() -> {
                    try {
                        provider.read(this, buffer);
                    } catch (Exception e) {
                        onReadError(e);
                    }
                });
                Object answer = answers.take();
                if (answer instanceof Exception) {
                    throw new IOException("Exception received from UploadDataProvider", (Exception) answer);
                }
                buffer.flip();
                byte[] chunk = new byte[buffer.remaining()];
                buffer.get(chunk);
                body.write(chunk);
                buffer.clear();
                if ((Boolean) answer) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            provider.close();
        }
        if (length >= 0 && body.size() != length) {
            throw new IOException("Read upload data length " + body.size() + " different from expected " + length);
        }
        return body.toByteArray();
    }

    @Override
    public void onReadSucceeded(boolean finalChunk) {
        answers.add(finalChunk);
    }

    @Override
    public void onReadError(Exception exception) {
        answers.add(exception);
    }

    @Override
    public void onRewindSucceeded() {
    }

    @Override
    public void onRewindError(Exception exception) {
        answers.add(exception);
    }
}
