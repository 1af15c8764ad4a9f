/*
 * Wraps the platform android.media.AudioRecord behind the IRecord interface, using a small state
 * machine guarded by a lock object. A caller runs init(), which checks permission and builds the
 * platform recorder through initRecorder(), then start(listener), which launches a background
 * thread running RecordThread. stop() only marks the state as stopping; the thread notices, stops
 * the platform recorder and, when releaseOnStop is set, releases it. The thread hands each read
 * buffer to the listener and watches the first frames for all-zero input, reporting an error when
 * only silence arrives and allowSilence is off.
 */
package com.vivo.speechsdk.module.record;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.MediaRecorder;

import app.util.Logger2;
import app.util.StringUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.record.IRecord;
import com.vivo.speechsdk.module.api.record.RecordListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import codec.StringDecoder;

import org.fenvobex.selmevex.AppContext;

import speech.resource.SupportUtils;

public class AudioRecord implements IRecord {
    private static final int STATE_CREATED = 1;
    private static final int STATE_INITIALIZED = 2;
    private static final int STATE_RECORDING = 3;
    private static final int STATE_STOPPING = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_RELEASED = 6;
    /**
     * Number of leading frames watched for non-zero audio before the silence check decides.
     */
    private static final int MAX_WARMUP_FRAMES = 25;
    /**
     * Value stored in frameCount once a non-silent frame is seen; it lies outside the warm-up
     * range 0..25, so later frames skip the warm-up branch.
     */
    private static final int SILENT_ERROR_CODE = 999;
    private static final byte SILENCE_BYTE = 0;
    private static final String logTag;
    static {
        logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    /**
     * Volatile because the record thread reads it in its loop without taking the lock, and
     * stopRecording() changes it from the caller's thread.
     */
    private volatile int state;
    private int bufferSize;
    private final int sessionId;
    private final int sampleRate;
    private final int channelConfig;
    private final int audioFormat;
    private final int audioSource;
    private RecordListener listener;
    private boolean releaseOnStop;
    private boolean allowSilence;
    /**
     * Counts warm-up frames from 0 up to MAX_WARMUP_FRAMES, or holds SILENT_ERROR_CODE once real
     * audio has been seen; reset by the record thread on each start.
     */
    private int frameCount;
    private final Object lock;
    private Thread thread;
    private android.media.AudioRecord recorder;

    public AudioRecord(int sessionId, int sampleRate, int channelConfig, int audioFormat, int audioSource) {
        this(sessionId, sampleRate, channelConfig, audioFormat, audioSource, false, false);
    }

    public AudioRecord(int sessionId, int sampleRate, int channelConfig, int audioFormat, int audioSource, boolean releaseOnStop, boolean allowSilence) {
        this.sessionId = sessionId;
        this.lock = new Object();
        this.state = STATE_CREATED;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        this.audioSource = audioSource;
        // Both flags are set to false here and then replaced by the constructor arguments just
        // below.
        this.releaseOnStop = false;
        this.allowSilence = false;
        this.frameCount = 0;
        this.releaseOnStop = releaseOnStop;
        this.allowSilence = allowSilence;
    }

    @Override
    public int init() {
        synchronized(this.lock) {
            // Returns 11002 without touching the state when the permission check fails, so init()
            // can be retried later.
            if(!SupportUtils.hasPermission(ModuleManager.getInstance().getSpeechContext().context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String loggerTag = Logger2.TAG;
                return 11002;
            } else {
                // Only a freshly created object may initialize; any second call, including after
                // release, returns 12101.
                if(this.state != STATE_CREATED) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String loggerTag = Logger2.TAG;
                    return 12101;
                } else {
                    // The state moves to STATE_INITIALIZED only on success, so a failed init()
                    // leaves STATE_CREATED and may be called again.
                    int ret = this.initRecorder();
                    if(ret == 0) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String loggerTag = Logger2.TAG;
                        this.state = STATE_INITIALIZED;
                    }

                    return ret;
                }
            }
        }
    }

    @Override
    public boolean isInit() {
        synchronized(this.lock) {
            // Returns false in every state, whatever init() has done.
            return false;
        }
    }

    @Override
    public void release() {
        synchronized(this.lock) {
            // The state is set first, so start() refuses to run again, since it needs
            // STATE_INITIALIZED or STATE_STOPPED. Any error from the platform release is caught
            // and only logged.
            this.state = STATE_RELEASED;

            try {
                android.media.AudioRecord recorder = this.recorder;
                if(recorder != null) {
                    recorder.release();
                }
            } catch (Exception error) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String loggerTag = Logger2.TAG;
            }

        }
    }

    @Override
    public int start(RecordListener listener) {
        synchronized(this.lock) {
            // The listener is stored even when the state forbids starting, so a call in the wrong
            // state only replaces the listener.
            this.listener = listener;
            // Starting from STATE_STOPPED allows a new recording after stop(), as long as the
            // recorder was not released. A fresh thread is made on each start.
            if(this.state == STATE_INITIALIZED || this.state == STATE_STOPPED) {
                this.state = STATE_RECORDING;
                this.thread = new Thread(this.recordTask, StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.thread.start();
            }
        }

        // Returns 0 whether or not a recording was started.
        return 0;
    }

    @Override
    public void stop() {
        // Does not wait for the record thread; it only requests the stop, and onRecordStop()
        // arrives later from that thread.
        this.stopRecording();
    }

    private int initRecorder() {
        // The platform returns -2 for unsupported parameters and -1 for a query failure; both map
        // to 12103 below.
        this.bufferSize = android.media.AudioRecord.getMinBufferSize(this.sampleRate, this.channelConfig, this.audioFormat);
        String tag = logTag;

        StringUtils.join(StringDecoder.decode(new byte[]{}, new byte[]{}), this.audioSource,
                StringDecoder.decode(new byte[]{}, new byte[]{}), this.sessionId,
                StringDecoder.decode(new byte[]{}, new byte[]{}), this.sampleRate,
                StringDecoder.decode(new byte[]{}, new byte[]{}), this.channelConfig,
                StringDecoder.decode(new byte[]{}, new byte[]{}), this.audioFormat,
                StringDecoder.decode(new byte[]{}, new byte[]{}), this.bufferSize,
                StringDecoder.decode(new byte[]{}, new byte[]{}), this.allowSilence);
        String loggerTag = Logger2.TAG;
        switch(this.bufferSize) {
            case -2:
            case -1:
                Logger2.logE(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return 12103;
            default:
                if(this.audioSource != 0) {
                    try {
                        // Builds the recorder through reflection so the audio source can be set by field name
                        Constructor e = android.media.AudioRecord.class.getConstructor(new Class[]{AudioAttributes.class, AudioFormat.class, Integer.TYPE, Integer.TYPE});
                        String name = StringDecoder.decode(new byte[]{}, new byte[]{});
                        Method method = AudioAttributes.Builder.class.getMethod(name, new Class[]{Integer.TYPE});
                        AudioAttributes.Builder builder = (new AudioAttributes.Builder());
                        Object audioAttributes = method.invoke(builder, new Object[]{Integer.valueOf(MediaRecorder.AudioSource.class.getField(StringDecoder.decode(new byte[]{}, new byte[]{})).getInt((Object)null))});
                        AudioFormat.Builder audioFormatBuilder = (new AudioFormat.Builder());
                        audioFormatBuilder.setChannelMask(this.channelConfig);
                        audioFormatBuilder.setEncoding(this.audioFormat).setSampleRate(this.sampleRate);
                        // The fourth int passed to the four-argument constructor is audioSource,
                        // next to the buffer size from getMinBufferSize.
                        this.recorder = (android.media.AudioRecord)e.newInstance(new Object[]{((AudioAttributes.Builder)audioAttributes).build(), audioFormatBuilder.build(), Integer.valueOf(this.bufferSize), Integer.valueOf(this.audioSource)});
                    } catch (Exception error) {
                        Logger2.logE(tag, StringDecoder.decode(new byte[]{}, new byte[]{}), error);
                        return 12102;
                    }
                } else {
                    try {
                        // PermissionChecker returns 0 only when the permission is granted; any
                        // other result gives 12102 before a recorder is built.
                        if(androidx.core.content.PermissionChecker.checkSelfPermission(AppContext.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})) != 0) {
                            return 12102;
                        }
                        this.recorder = new android.media.AudioRecord(this.audioSource, this.sampleRate, this.channelConfig, this.audioFormat, this.bufferSize);
                    } catch (Exception error) {
                        Logger2.logE(tag, StringDecoder.decode(new byte[]{}, new byte[]{}), error);
                        return 12102;
                    }
                }

                // The platform reports 1 for a recorder that initialized; the comparison uses this
                // class's STATE_CREATED, whose value is also 1. Any other value returns 12101.
                if(this.recorder.getState() != STATE_CREATED) {
                    Logger2.logE(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return 12101;
                } else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    return 0;
                }
        }
    }

    public void stopRecording() {
        synchronized(this.lock) {
            // Only a running recording is marked as stopping; in any other state the call does
            // nothing. The record thread sees the change at its next loop check.
            if(this.state == STATE_RECORDING) {
                this.state = STATE_STOPPING;
            }

        }
    }

    /**
     * Scans the whole array, not just the bytes filled by the last read. A null buffer counts as
     * not silent, while an empty array counts as silent.
     */
    public boolean isSilent(byte[] buffer) {
        if(buffer == null) {
            return false;
        } else {
            for(int i = buffer.length - 1; i >= 0; --i) {
                if(buffer[i] != 0) {
                    return false;
                }
            }

            return true;
        }
    }

    private Runnable recordTask = new RecordThread();
    public class RecordThread implements Runnable {
        @Override
        public void run() {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String globalTag = Logger2.TAG;
            // A negative value raises the thread's scheduling priority on Android, which keeps
            // reads from falling behind the audio input.
            android.os.Process.setThreadPriority(-16);

            try {
                try {
                    synchronized(AudioRecord.this) {
                        // stop() or release() may have run before this thread got going; in that
                        // case the recorder is never started and the loop below is skipped.
                        if(AudioRecord.this.state == STATE_RECORDING) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            AudioRecord.this.recorder.startRecording();
                            if(AudioRecord.this.listener != null) {
                                AudioRecord.this.listener.onRecordStart();
                            }
                        }
                    }

                    AudioRecord.this.frameCount = 0;
                    // One array is reused for every read, so the listener sees its contents
                    // overwritten by the next read.
                    byte[] buf = new byte[AudioRecord.this.bufferSize];

                    while(AudioRecord.this.state == STATE_RECORDING) {
                        int size = AudioRecord.this.recorder.read(buf, 0, AudioRecord.this.bufferSize);
                        // Failed reads (negative sizes) are dropped and the loop re-checks the
                        // state before reading again.
                        if(size < 0 || size > AudioRecord.this.bufferSize) {
                            continue;
                        }

                        if(AudioRecord.this.listener != null) {
                            // During the first frames, any non-silent frame marks the input as delivering data
                            if(AudioRecord.this.frameCount < MAX_WARMUP_FRAMES) {
                                ++AudioRecord.this.frameCount;
                                if(!AudioRecord.this.isSilent(buf)) {
                                    AudioRecord.this.frameCount = SILENT_ERROR_CODE;
                                }

                                AudioRecord.this.listener.onRecord(buf, size);
                                continue;
                            }

                            if(AudioRecord.this.frameCount == SILENT_ERROR_CODE) {
                                AudioRecord.this.listener.onRecord(buf, size);
                                continue;
                            }

                            // With allowSilence off, silence through the warm-up reports 12105,
                            // requests a stop and leaves the loop, so no further frames are
                            // delivered.
                            if(!AudioRecord.this.allowSilence) {
                                AudioRecord.this.listener.onError(12105, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                AudioRecord.this.stopRecording();
                                break;
                            }

                            // With allowSilence on, silent input keeps flowing, and every later
                            // frame comes back to this point because frameCount stays at 25.
                            AudioRecord.this.listener.onRecord(buf, size);
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            String loggerTag = Logger2.TAG;
                        }
                    }

                    synchronized(AudioRecord.this.lock) {
                        // Only STOPPING becomes STOPPED; a release() made meanwhile leaves
                        // STATE_RELEASED in place.
                        if(AudioRecord.this.state == STATE_STOPPING) {
                            AudioRecord.this.state = STATE_STOPPED;
                        }
                    }

                    try {
                        // A platform recording state of 3 means the recorder is actively
                        // recording; stop errors are caught so the release step below still runs.
                        if(AudioRecord.this.recorder != null && AudioRecord.this.recorder.getRecordingState() == STATE_RECORDING) {
                            AudioRecord.this.recorder.stop();
                        }
                    } catch (Exception stopError) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String loggerTag = Logger2.TAG;
                    }

                    // release() sets STATE_RELEASED, so after this a new start() has no effect.
                    if(AudioRecord.this.releaseOnStop) {
                        AudioRecord.this.release();
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String loggerTag = Logger2.TAG;
                    }
                } catch (Exception failure) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String errorTag = Logger2.TAG;
                    if(AudioRecord.this.listener != null) {
                        // The failure message is appended to the error text, and the same stop and
                        // cleanup steps as the normal path follow, after which onRecordStop()
                        // below still fires.
                        AudioRecord.this.listener.onError(12104, StringDecoder.decode(new byte[]{}, new byte[]{}) + failure.getMessage());
                    }

                    AudioRecord.this.stopRecording();
                    synchronized(AudioRecord.this.lock) {
                        if(AudioRecord.this.state == STATE_STOPPING) {
                            AudioRecord.this.state = STATE_STOPPED;
                        }

                        try {
                            if(AudioRecord.this.recorder != null && AudioRecord.this.recorder.getRecordingState() == STATE_RECORDING) {
                                AudioRecord.this.recorder.stop();
                            }
                        } catch (Exception stopError) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            String loggerTag = Logger2.TAG;
                        }

                        if(AudioRecord.this.releaseOnStop) {
                            AudioRecord.this.release();
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                    }
                }
                if(AudioRecord.this.listener != null) {
                    AudioRecord.this.listener.onRecordStop();
                }
            } catch (Throwable fatal) {
                synchronized(AudioRecord.this.lock) {
                    if(AudioRecord.this.state == STATE_STOPPING) {
                        AudioRecord.this.state = STATE_STOPPED;
                    }

                    try {
                        if(AudioRecord.this.recorder != null && AudioRecord.this.recorder.getRecordingState() == STATE_RECORDING) {
                            AudioRecord.this.recorder.stop();
                        }
                    } catch (Exception stopError) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String loggerTag = Logger2.TAG;
                    }

                    if(AudioRecord.this.releaseOnStop) {
                        AudioRecord.this.release();
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String loggerTag = Logger2.TAG;
                    }

                    if(AudioRecord.this.listener != null) {
                        AudioRecord.this.listener.onRecordStop();
                    }

                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String stopTag = Logger2.TAG;
                    throw fatal;
                }
            }
        }
    }
}
