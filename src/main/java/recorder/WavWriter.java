package recorder;

import audio.AudioParams;

import java.io.IOException;

/**
 * Writes 16-bit PCM into a WAV file; the header is completed when the writer is closed.
 */
public class WavWriter extends BaseWriter {

    private static final int HEADER_SIZE = 44;

    private final AudioParams params;

    public WavWriter(String path, boolean append, AudioParams params) {
        super(path, append);
        this.params = params;
        try {
            if (file != null && file.length() < HEADER_SIZE) {
                file.setLength(0);
                file.write(new byte[HEADER_SIZE]);
            }
        } catch (IOException e) {
            file = null;
        }
    }

    @Override
    protected void finish() throws IOException {
        int dataSize = (int) (file.length() - HEADER_SIZE);
        int blockAlign = params.channels * 2;
        file.seek(0);
        file.writeBytes("RIFF");
        writeIntLE(36 + dataSize);
        file.writeBytes("WAVEfmt ");
        writeIntLE(16);
        writeShortLE(1);
        writeShortLE(params.channels);
        writeIntLE(params.sampleRate);
        writeIntLE(params.sampleRate * blockAlign);
        writeShortLE(blockAlign);
        writeShortLE(16);
        file.writeBytes("data");
        writeIntLE(dataSize);
    }

    private void writeIntLE(int v) throws IOException {
        file.write(new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
    }

    private void writeShortLE(int v) throws IOException {
        file.write(new byte[]{(byte) v, (byte) (v >> 8)});
    }
}
