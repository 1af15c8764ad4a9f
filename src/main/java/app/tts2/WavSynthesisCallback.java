/*
 * Collects synthesized audio in memory for one HTTP synthesis request: start writes a 44-byte WAV
 * header with zeroed size fields, audioAvailable appends each chunk after it, and done or either
 * error method closes the stream once. Error text goes into errorMessage, and TtsCommandHandler
 * reads it and patches the size fields into the finished byte array.
 */
package app.tts2;

import codec.StringDecoder;
import android.speech.tts.SynthesisCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;


/**
 * 实现 SynthesisCallback 接口，用于将合成的音频数据收集到内存缓冲区，并自动添加WAV文件头。
 */
public final class WavSynthesisCallback implements SynthesisCallback {
    /**
     * Starts at 3200 until start replaces it with one fifth of the sample rate, so 24000 Hz gives
     * 4800.
     */
    public int maxBufferSize = 0x0c80;
    public boolean finished = false;
    public boolean started = false;
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public final AtomicReference errorMessage = new AtomicReference(null);

    @Override
    public final int getMaxBufferSize() {
        return maxBufferSize;
    }

    /**
     * Guarded by finished so repeated calls do nothing; closing a ByteArrayOutputStream has no
     * effect, so buffer stays readable afterwards.
     */
    public final void closeStream() {
        if (finished) return;
        finished = true;
        try {
            buffer.close();
        } catch (IOException e) {
            errorMessage.set(e.toString());
        }
    }

    @Override
    public final int audioAvailable(byte[] data, int offset, int length) {
        buffer.write(data, offset, length);
        // Returns 0, the value of TextToSpeech.SUCCESS.
        return 0;
    }

    @Override
    public final int done() {
        closeStream();
        return 0;
    }

    @Override
    public final void error() {
        // An error after done still records its message, since only the close is skipped.
        closeStream();
        String message = StringDecoder.decode(new byte[]{}, new byte[]{});
        errorMessage.set(message);
    }

    @Override
    public final void error(int errorCode) {
        closeStream();
        String message = StringDecoder.decode(new byte[]{}, new byte[]{});
        errorMessage.set(message + errorCode);
    }

    @Override
    public final boolean hasFinished() {
        return finished;
    }

    @Override
    public final boolean hasStarted() {
        return started;
    }

    @Override
    public final int start(int sampleRateInHz, int audioFormat, int channelCount) {
        started = true;
        // 计算并设置新的最大缓冲区大小
        maxBufferSize = sampleRateInHz / 0x05;
        // 写入WAV文件头
        long sampleRate = sampleRateInHz;
        // The header declares format 1 with 16 bits per sample and a block align of 2 bytes per
        // channel, and byteRate follows from that, so 24000 Hz mono gives 48000.
        long byteRate = 0x10L * sampleRate * channelCount / 0x08L;
        byte[] header = {'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 0x10, 0, 0, 0, 1, 0,
                (byte) channelCount, 0, (byte) sampleRate, (byte) (sampleRate >> 0x08), (byte) (sampleRate >> 0x10), (byte) (sampleRate >> 0x18),
                (byte) byteRate, (byte) (byteRate >> 0x08), (byte) (byteRate >> 0x10), (byte) (byteRate >> 0x18),
                (byte) (0x02 * channelCount), 0, 0x10, 0, 'd', 'a', 't', 'a', 0, 0, 0, 0};
        buffer.write(header, 0, 0x2c);
        return 0;
    }
}
