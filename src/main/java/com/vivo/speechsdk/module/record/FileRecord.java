/*
 * Plays audio from a file as if it were being recorded live, so callers of IRecord get file data
 * through the same listener callbacks as a microphone. After init, start hands the single
 * RecordTask to the default thread pool; the task opens the file, skips the 44-byte header for
 * WAV, and passes chunks of bufferSize bytes to the listener every 40 ms. The integer state is
 * shared between caller threads and the worker, and each transition happens while holding this
 * object's lock. The expected order is init, start, stop, release; start in any other state only
 * stores the listener.
 */
package com.vivo.speechsdk.module.record;

import codec.StringDecoder;
import app.executor.DefaultThreadPool;

import app.util.IoUtils;
import app.util.Logger2;

import com.vivo.speechsdk.module.api.record.IRecord;
import com.vivo.speechsdk.module.api.record.RecordListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;


public class FileRecord implements IRecord {

    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final int WAV_HEADER_SIZE = 44;
    private static final int FRAME_INTERVAL_MS = 40;
    /**
     * Lifecycle codes: idle → inited → starting, then stopping (set by stop while the worker runs)
     * → stopped, and released at the end; start accepts only inited or stopped.
     */
    private static final int STATE_IDLE = 100, STATE_INITED = 101, STATE_STARTING = 102, STATE_STOPPING = 103, STATE_STOPPED = 104, STATE_RELEASED = 105;
    public static final int FORMAT_PCM = 0;
    public static final int FORMAT_WAV = 1;
    @ParamFieldTarget
    private int state = STATE_IDLE;
    @ParamFieldTarget
    private int bufferSize;
    private RecordListener listener;
    private final Runnable task = new RecordTask();
    @ParamFieldTarget
    private String path;
    @ParamFieldTarget
    private int format;

    public FileRecord(String path, int format, int sampleRate, int channel, int bitsPerSample) {
        this.format = format;
        this.path = path;
        // Bytes per 40 ms frame: byte rate divided by 25 frames per second, e.g. 16000 Hz × 1
        // channel × 16 bits / 8 = 32000 B/s, / 25 = 1280 bytes.
        this.bufferSize = sampleRate * channel * bitsPerSample / 8 / (1000 / 40);
    }

    @Override
    public synchronized int init() {
        if (state == STATE_IDLE) {
            state = STATE_INITED;
        }
        return 0;
    }

    @Override
    public synchronized boolean isInit() {
        return state != STATE_IDLE && state != STATE_RELEASED;
    }

    @Override
    public synchronized void release() {
        if (state != STATE_IDLE) {
            state = STATE_RELEASED;
        }
    }

    @Override
    public synchronized int start(RecordListener listener) {
        this.listener = listener;
        if (state == STATE_INITED || state == STATE_STOPPED) {
            state = STATE_STARTING;
            DefaultThreadPool.getInstance().execute(task);
        }
        return 0;
    }

    @Override
    public synchronized void stop() {
        if (state != STATE_RELEASED && state != STATE_STOPPED) {
            if (state == STATE_STARTING) {
                state = STATE_STOPPING;
            } else {
                state = STATE_STOPPED;
            }
        }
    }

    public class RecordTask implements Runnable {

        public RecordTask() {
        }

        @Override
        public void run() {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logTag = Logger2.TAG;
            // Rechecked under the lock so onRecordStart is skipped if stop or release ran before
            // the worker began.
            synchronized (FileRecord.this) {
                if (state == STATE_STARTING) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (listener != null) {
                        listener.onRecordStart();
                    }
                }
            }
            RandomAccessFile file = null;
            try {
                try {
                    file = new RandomAccessFile(new File(path), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Any format other than 0 is treated as WAV and skips the fixed 44-byte
                    // header.
                    if (format == FORMAT_PCM) {
                        file.seek(0);
                    } else {
                        file.seek(WAV_HEADER_SIZE);
                    }
                    byte[] buffer = new byte[bufferSize];
                    int read;
                    // State is checked before each read, so stop takes effect within about one
                    // frame; read returns -1 at end of file, which also ends the loop.
                    while (state == STATE_STARTING && (read = file.read(buffer, 0, bufferSize)) > 0) {
                        if (listener != null) {
                            // Copied so the listener gets an array of exactly read bytes, and the
                            // buffer can be reused; the last chunk may be shorter than bufferSize.
                            byte[] data = new byte[read];
                            System.arraycopy(buffer, 0, data, 0, read);
                            listener.onRecord(data, read);
                        }
                        // Paces delivery at roughly real time, because each chunk holds 40 ms of
                        // audio.
                        Thread.sleep(FRAME_INTERVAL_MS);
                    }
                    // Settles to stopped whether the loop ended through stop or end of file;
                    // released is left as is.
                    synchronized (FileRecord.this) {
                        if (state == STATE_STOPPING || state == STATE_STARTING) {
                            state = STATE_STOPPED;
                        }
                    }
                    IoUtils.closeQuietly(file);
                } catch (Exception e) {
                    // A failure to open, seek, read or sleep, or an exception from onRecord, lands
                    // here and is reported once to the listener.
                    Logger2.logE(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                    if (listener != null) {
                        listener.onError(12104, null);
                    }
                    synchronized (FileRecord.this) {
                        if (state == STATE_STOPPING || state == STATE_STARTING) {
                            state = STATE_STOPPED;
                        }
                    }
                    IoUtils.closeQuietly(file);
                }
                // Reached after both the normal and the error path, so each run that does not
                // throw ends with one onRecordStop.
                if (listener != null) {
                    listener.onRecordStop();
                }
            } catch (Throwable t) {
                synchronized (FileRecord.this) {
                    if (state == STATE_STOPPING) {
                        state = STATE_STOPPED;
                    }
                }
                String ioTag = Logger2.TAG;
                if (listener != null) {
                    listener.onRecordStop();
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String stopLogTag = Logger2.TAG;
                throw new RuntimeException(t);
            }
        }

    }

    /**
     * Source retention: the compiler discards it, so it only marks fields and has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface ParamFieldTarget {
    }

}
