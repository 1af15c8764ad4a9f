/*
 * Declares a sink for audio bytes that can be fed from a piped stream or by direct writes, with a
 * synthesis listener, an output path and file, and release and stop calls.
 */
package app.audio;

import java.io.IOException;
import java.io.PipedInputStream;

import app.speech.SynthesisCallback2;

public interface DataSink {

    void setInputStream(PipedInputStream pipedInputStream) throws IOException;

    void writeBytes(byte[] data) throws IOException;

    void setListener(SynthesisCallback2 callback);

    void setPath(String path);

    void openFile(String fileName) throws IOException;

    void release();

    void stop();
}
