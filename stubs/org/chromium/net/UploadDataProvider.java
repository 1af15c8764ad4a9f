// A stand-in for Cronet's request body source (not the vendor's code).
package org.chromium.net;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class UploadDataProvider implements Closeable {
    // Body length in bytes, -1 if unknown
    public abstract long getLength() throws IOException;

    // Fills byteBuffer with the next bytes and answers through uploadDataSink.onReadSucceeded
    public abstract void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException;

    public abstract void rewind(UploadDataSink uploadDataSink) throws IOException;

    @Override
    public void close() throws IOException {
    }
}
