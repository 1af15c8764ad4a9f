/*
 * Buffers PCM audio in a fixed-size MemoryFile sized for MAX_FRAMES seconds. write appends at the
 * end and advances size, while read copies from a given position and moves the read position. With
 * a PcmSink attached, every write is also copied into the sink's queue, and save replays the whole
 * buffer into a sink attached later.
 */
package com.vivo.speechsdk.module.player;

import codec.StringDecoder;
import sink.PcmChunk;
import sink.PcmSink;
import sink.QueueSink;

import android.os.MemoryFile;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.player.IBuffer;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;


/**
 * <p>
 * Class description：PCM 音频缓存管理
 * 用于将 PCM 数据缓存到内存，支持读取和转存到 {@link PcmSink}
 * </p>
 */
public class PcmBuffer implements IBuffer {
    private static final String label = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final int BUFFER_SIZE = 4096;
    // 可缓存的最长音频时长（秒），用于计算缓冲区大小
    private static final int MAX_FRAMES = 1800;

    /**
     * 内存文件，用于存储音频数据
     */
    private MemoryFile memory;
    /**
     * 已写入数据大小
     */
    private AtomicInteger size = new AtomicInteger();
    /**
     * 当前读取位置
     */
    private AtomicInteger position = new AtomicInteger();
    /**
     * 数据接收器
     */
    private PcmSink sink;
    /**
     * 是否已完成写入
     */
    private volatile boolean complete;

    public PcmBuffer(int sampleRate, int bitDepth, int channels) throws IOException {
        this(sampleRate, bitDepth, channels, null);
    }

    public PcmBuffer(int sampleRate, int bitDepth, int channels, PcmSink sink) throws IOException {
        int size = bufferBytes(sampleRate, bitDepth, channels);
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String tag = Logger2.TAG;
        memory = new MemoryFile(null, size);
        this.sink = sink;
    }

    private int bufferBytes(int sampleRate, int bitDepth, int channels) {
        // Multiplies bytes per sample by rate, channels and seconds: 16-bit mono at 16000 Hz gives
        // 2*16000*1*1800 = 57,600,000 bytes. bitDepth/8 truncates first, so a depth below 8 yields
        // 0.
        return bitDepth / 8 * sampleRate * channels * MAX_FRAMES;
    }

    @Override
    public int getPosition() {
        return position.get();
    }

    @Override
    public int getSize() {
        return size.get();
    }

    @Override
    public boolean isBuffering() {
        return !complete;
    }

    @Override
    public int read(byte[] data) {
        if (data != null) {
            return read(data, position.get(), data.length);
        }
        return 0;
    }

    @Override
    public int read(byte[] data, int position, int limit) {
        if (memory != null && data != null) {
            // Clamps the read to the bytes written after position. With size 1000, position 900
            // and limit 256, 100 bytes are read and the read position becomes 1000.
            int available = size.get() - position;
            if (available < limit) {
                limit = available;
            }
            try {
                memory.readBytes(data, position, 0, limit);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // The read position ends just past what was read, whatever it was before.
            this.position.set(position);
            this.position.addAndGet(limit);
            return limit;
        }
        return 0;
    }

    @Override
    public void release() {
        if (memory != null) {
            memory.close();
        }
        // The counters and the complete flag are reset, so the buffer reports as empty.
        size.set(0);
        position.set(0);
        complete = false;
    }

    @Override
    public void reset() {
        position.set(0);
    }

    @Override
    public void save(PcmSink sink) {
        // A sink given to the constructor or to an earlier save blocks the replay, because that
        // sink already receives data from write.
        if (this.sink != null) {
            return;
        }
        this.sink = sink;
        if (memory == null || size.get() == 0 || this.sink == null) {
            return;
        }
        try {
            // For example, 10000 stored bytes go out as chunks of 4096, 4096 and 1808, followed by
            // a chunk marked last.
            byte[] data = new byte[BUFFER_SIZE];
            int totalSize = size.get();
            int offset = 0;

            while (offset < totalSize) {
                int length = Math.min(totalSize - offset, BUFFER_SIZE);
                length = memory.readBytes(data, offset, 0, length);

                PcmChunk pcmChunk = PcmChunk.obtain();
                // The chunk gets a copy because data is reused by the next loop iteration.
                pcmChunk.data = Arrays.copyOf(data, length);
                pcmChunk.length = length;
                ((QueueSink) this.sink).queue.offer(pcmChunk);
                offset += length;
            }
            PcmChunk pcmChunk = PcmChunk.obtain();
            pcmChunk.last = true;
            ((QueueSink) this.sink).queue.offer(pcmChunk);
        } catch (Exception e) {
            // This also catches a ClassCastException when the sink is not a QueueSink; the error
            // is only logged.
            Logger2.logE(label, e.getMessage());
        }
    }

    @Override
    public void setPosition(int position) {
        this.position.set(position);
    }

    @Override
    public void write(byte[] data, int size, boolean complete) {
        // Appends at the current size; if MemoryFile throws IOException it is swallowed and size
        // does not advance.
        try {
            if (data != null && memory != null) {
                memory.writeBytes(data, 0, this.size.get(), size);
                this.size.addAndGet(size);
            }
        } catch (IOException e) {
        } catch (NullPointerException e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
        }
        // Set even when the write failed or data was null, so a final write(null, 0, true) can end
        // buffering.
        this.complete = complete;
        if (this.sink != null) {
            PcmChunk pcmChunk = PcmChunk.obtain();
            if (data != null) {
                // The chunk holds a copy of only the first size bytes, so the caller may reuse
                // data after write returns.
                pcmChunk.data = Arrays.copyOf(data, size);
                pcmChunk.length = size;
            }
            pcmChunk.last = complete;
            ((QueueSink) this.sink).queue.offer(pcmChunk);
        }
    }
}
