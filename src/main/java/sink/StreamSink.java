package sink;

import config.StreamConfig;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Saves the stream as a WAV file (16-bit mono PCM at the configured sample rate); with append the samples go
 * after those already in the file.
 */
public class StreamSink extends QueueSink {

    private static final int HEADER_SIZE = 44;

    private final StreamConfig config;
    private final RandomAccessFile out;

    public StreamSink(String file, boolean append, StreamConfig config) {
        this.config = config;
        RandomAccessFile stream;
        try {
            stream = new RandomAccessFile(file, "rw");
            if (!append || stream.length() < HEADER_SIZE) {
                stream.setLength(0);
                stream.write(new byte[HEADER_SIZE]);
            }
            stream.seek(stream.length());
        } catch (IOException e) {
            stream = null;
        }
        out = stream;
        if (out != null) {
            start();
        }
    }

    @Override
    protected void write(byte[] data, int length) throws IOException {
        out.write(data, 0, length);
    }

    @Override
    protected void finish() throws IOException {
        int dataSize = (int) (out.length() - HEADER_SIZE);
        int byteRate = config.sampleRate * 2;
        out.seek(0);
        out.writeBytes("RIFF");
        writeIntLE(36 + dataSize);
        out.writeBytes("WAVEfmt ");
        writeIntLE(16);
        writeShortLE(1);
        writeShortLE(1);
        writeIntLE(config.sampleRate);
        writeIntLE(byteRate);
        writeShortLE(2);
        writeShortLE(16);
        out.writeBytes("data");
        writeIntLE(dataSize);
        out.close();
    }

    private void writeIntLE(int v) throws IOException {
        out.write(new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
    }

    private void writeShortLE(int v) throws IOException {
        out.write(new byte[]{(byte) v, (byte) (v >> 8)});
    }
}
