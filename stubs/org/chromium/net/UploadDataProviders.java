// A stand-in for Cronet's ready-made upload providers (not the vendor's code): a request body from bytes in memory.
package org.chromium.net;

import java.nio.ByteBuffer;

public final class UploadDataProviders {
    private UploadDataProviders() {
    }

    public static UploadDataProvider create(ByteBuffer buffer) {
        return new ByteBufferUploadProvider(buffer.slice());
    }

    public static UploadDataProvider create(byte[] data, int offset, int length) {
        return new ByteBufferUploadProvider(ByteBuffer.wrap(data, offset, length).slice());
    }

    public static UploadDataProvider create(byte[] data) {
        return create(data, 0, data.length);
    }

    // Gives the buffer's bytes as far as each read's buffer takes them; rewinds to the start
    private static final class ByteBufferUploadProvider extends UploadDataProvider {
        private final ByteBuffer uploadBuffer;

        ByteBufferUploadProvider(ByteBuffer uploadBuffer) {
            this.uploadBuffer = uploadBuffer;
        }

        @Override
        public long getLength() {
            return uploadBuffer.limit();
        }

        @Override
        public void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) {
            if (!byteBuffer.hasRemaining()) {
                throw new IllegalStateException("Cronet passed a buffer with no bytes remaining");
            }
            if (byteBuffer.remaining() >= uploadBuffer.remaining()) {
                byteBuffer.put(uploadBuffer);
            } else {
                int oldLimit = uploadBuffer.limit();
                uploadBuffer.limit(uploadBuffer.position() + byteBuffer.remaining());
                byteBuffer.put(uploadBuffer);
                uploadBuffer.limit(oldLimit);
            }
            uploadDataSink.onReadSucceeded(false);
        }

        @Override
        public void rewind(UploadDataSink uploadDataSink) {
            uploadBuffer.position(0);
            uploadDataSink.onRewindSucceeded();
        }
    }
}
