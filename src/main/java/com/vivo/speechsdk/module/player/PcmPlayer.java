/*
 * Plays raw PCM audio from an IBuffer through an AudioTrack on its own playback thread, and
 * reports start, pause, resume, stop, error and progress to an AudioPlayerListener through a
 * Handler. Public calls such as play, pause, resume, stop, rePlay and release change a shared
 * volatile state integer under the player's lock. The playback loop polls that state: it waits for
 * enough data, writes chunks (optionally passed through an IEffect), pads with silence at the end
 * and finishes. While paused, the playback thread blocks in wait() until resume, stop or release
 * calls notifyAll on the player. On API 26 and later, audio focus is requested when enabled, and
 * focus changes feed back into pause and resume.
 */
package com.vivo.speechsdk.module.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import codec.StringDecoder;
import app.util.Logger2;


import com.vivo.speechsdk.module.api.player.AudioFrame;
import com.vivo.speechsdk.module.api.player.AudioHelper;
import com.vivo.speechsdk.module.api.player.AudioPlayerListener;
import com.vivo.speechsdk.module.api.player.IAudioPlayer;
import com.vivo.speechsdk.module.api.player.IBuffer;
import com.vivo.speechsdk.module.api.player.IEffect;
import com.vivo.speechsdk.module.player.soundtouch.SoundEffect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;

public class PcmPlayer implements IAudioPlayer {
    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    private AudioTrack audioTrack;
    private Context context;
    private final int sampleRate;
    private final int channelCount;
    private final int bitsPerSample;
    private final boolean manageFocus;
    private AudioAttributes audioAttributes;
    private AudioFocusRequest focusRequest;
    /**
     * Unread bytes needed before buffering turns into playing, derived by toByteCount; with the
     * defaults (500 ms, 16000 Hz, 16-bit, mono) it is 0.5 * 16000 * 2 * 1 = 16000 bytes.
     */
    private volatile int bufferBytes;
    private IEffect effect;
    private IBuffer buffer;
    private AudioPlayerListener listener;
    /**
     * Allocated in createTrack with the AudioTrack minimum buffer size, so each buffer read moves
     * at most that many bytes.
     */
    private byte[] readBuffer;
    /**
     * Cleared after the first chunk is written and set to true only in the constructor, so onStart
     * is posted at most once per player instance.
     */
    private boolean startPending;
    private Thread playbackThread;
    /**
     * Holds one of the STATE_* values; caller threads and the playback thread both write it, and
     * volatile lets the loop see changes without taking the lock.
     */
    private volatile int state;
    private float volume;
    /**
     * -1 for an explicit pause or a permanent focus loss, otherwise the focus-change code; only -1
     * makes pauseAndWait give up focus and request it again on resume.
     */
    private volatile int pauseReason;
    private HandlerThread handlerThread;
    /**
     * Delivers listener callbacks and focus changes, either on the looper passed in or on an
     * internal HandlerThread.
     */
    private final Handler handler;
    private Runnable playTask;
    private final AudioManager.OnAudioFocusChangeListener focusListener;
    private Handler.Callback messageCallback;
    /**
     * Error codes sent as arg1 of MSG_ERROR: ERROR_INIT when the track format is rejected and
     * ERROR_WRITE for other setup failures.
     */
    public static final int ERROR_INIT = 100;
    public static final int ERROR_PLAYBACK = 101;
    public static final int ERROR_WRITE = 102;
    /**
     * Message codes posted from the playback thread and turned into listener calls by
     * PlayerMessageCallback.
     */
    private static final int MSG_START = 9;
    private static final int MSG_ERROR = 10;
    private static final int MSG_PAUSE = 11;
    private static final int MSG_RESUME = 12;
    private static final int MSG_STOP = 13;
    private static final int MSG_PROGRESS = 14;
    /**
     * Also serves as the default buffer duration in milliseconds in the shorter constructors.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;
    private static final int DEFAULT_SAMPLE_RATE = 16000;
    public static final int CHANNEL_MONO = 1;
    public static final int CHANNEL_STEREO = 2;
    public static final int BITS_8 = 8;
    public static final int BITS_16 = 16;
    public static final int STATE_IDLE = 1;
    public static final int STATE_PAUSING = 3;
    public static final int STATE_RELEASED = 8;
    private static final int THREAD_PRIORITY = 10;
    private boolean autoRelease = true;

    public static final int STATE_READY = 2;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_STOPPING = 7;
    /**
     * Static and shared by all instances; createTrack swaps in a new zero-filled array of the
     * track's minimum buffer size, and the loop writes it to pad the end of playback.
     */
    private static byte[] silenceBuffer = new byte[1280];

    public PcmPlayer(Context context) {
        this(context, true, null);
    }

    public PcmPlayer(Context context, Looper looper) {
        this(context, true, looper);
    }

    public PcmPlayer(Context context, boolean manageInterruption) {
        this(context, manageInterruption, null);
    }

    public PcmPlayer(Context context, boolean manageAudioFocus, Looper playerLooper) {
        this(context, DEFAULT_SAMPLE_RATE, CHANNEL_MONO, BITS_16, manageAudioFocus, PROGRESS_INTERVAL_MS, null, playerLooper);
    }

    /**
     * The player starts in STATE_BUFFERING, so the loop holds playback until bufferBytes are
     * queued or the producer has finished.
     */
    public PcmPlayer(Context context, int sampleRate, int channel, int bit, boolean manageAudioFocus, int bufferMs, AudioAttributes attributes, Looper playerLooper) {
        this.startPending = true;
        this.state = STATE_BUFFERING;
        this.volume = 0.7f;
        this.pauseReason = 0;
        this.playTask = new PlaybackRunnable();
        this.focusListener = new AudioFocusListener();
        this.messageCallback = new PlayerMessageCallback();
        this.context = context;
        this.sampleRate = sampleRate;
        this.channelCount = channel;
        this.audioAttributes = attributes;
        this.bitsPerSample = bit;
        this.manageFocus = manageAudioFocus;
        // toByteCount reads sampleRate, bitsPerSample and channelCount, so it must run after those
        // fields are assigned.
        this.bufferBytes = toByteCount(bufferMs);
        // Without a caller looper, an internal HandlerThread is started; releaseInternal quits it
        // later.
        if (playerLooper == null) {
            this.handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.handlerThread.start();
            this.handler = new Handler(this.handlerThread.getLooper(), this.messageCallback);
            return;
        }
        this.handler = new Handler(playerLooper, this.messageCallback);
    }

    /**
     * Runs on the handler's looper and turns each posted message into a listener call; messages
     * are dropped when no listener is set, and false is returned in every case.
     */
    public class PlayerMessageCallback implements Handler.Callback {
        public PlayerMessageCallback() {
        }

        @Override // android.os.Handler.Callback
        public boolean handleMessage(Message msg) {
            if (PcmPlayer.this.listener == null) {
                return false;
            }
            switch (msg.what) {
                case PcmPlayer.MSG_START /* 9 */:
                    PcmPlayer.this.listener.onStart();
                    return false;
                case PcmPlayer.MSG_ERROR /* 10 */:
                    PcmPlayer.this.listener.onError(msg.arg1, (String) msg.obj);
                    return false;
                case PcmPlayer.MSG_PAUSE /* 11 */:
                    PcmPlayer.this.listener.onPause();
                    return false;
                case PcmPlayer.MSG_RESUME /* 12 */:
                    PcmPlayer.this.listener.onResume();
                    return false;
                case PcmPlayer.MSG_STOP /* 13 */:
                    PcmPlayer.this.listener.onStopped();
                    return false;
                case PcmPlayer.MSG_PROGRESS /* 14 */:
                    if (msg.obj != null) {
                        AudioFrame audioInfo = (AudioFrame) msg.obj;
                        // arg1 carries the track's playback head position in frames.
                        PcmPlayer.this.listener.playProgress(audioInfo.mPercent, audioInfo.mStartTextIndex, audioInfo.mEndTextIndex, msg.arg1);
                        return false;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }

    /**
     * Loss codes -1 and -2 (AUDIOFOCUS_LOSS and AUDIOFOCUS_LOSS_TRANSIENT) pause playback, and
     * gain codes 1 and 2 resume it; other codes, including -3 for ducking, are ignored.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public AudioFocusListener() {
        }

        @Override // android.media.AudioManager.OnAudioFocusChangeListener
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case -2:
                case -1: {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tag = Logger2.TAG;
                    // The loss code becomes the pause reason, so a permanent loss (-1) drops the
                    // focus request while a transient loss (-2) keeps it.
                    PcmPlayer.this.requestPause(focusChange);
                    return;
                }
                case 0:
                default:
                    return;
                case 1:
                case 2: {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tag = Logger2.TAG;
                    PcmPlayer.this.resume();
                    return;
                }
            }
        }
    }

    @Override
    public synchronized void setEffect(IEffect effect) {
        this.effect = effect;
    }

    /**
     * Because bufferBytes is volatile, the running loop picks up the new threshold on its next
     * hasEnoughBuffered check.
     */
    public synchronized void setBufferDuration(int durationMs) {
        this.bufferBytes = toByteCount(durationMs);
    }

    public int getState() {
        return this.state;
    }

    /**
     * The unlocked check skips the lock for no-op calls; under the lock the change is refused once
     * the state is released, ready, idle or stopping, so leaving those states needs tryRestart,
     * trySetState or setPlayingState.
     */
    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        synchronized (this) {
            if (this.state == state) {
                return;
            }
            if (!isFinished()) {
                this.state = state;
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
            }
        }
    }

    @Override
    public synchronized boolean play(IBuffer inputBuffer, AudioPlayerListener listener) {
        return startPlayback(inputBuffer, listener, true);
    }

    /**
     * Listener, autoRelease and buffer are stored before the checks, so a rejected call still
     * replaces them. It returns false for a null buffer, a finished state, or when a playback
     * thread already exists, which keeps one playback thread per player.
     */
    public synchronized boolean startPlayback(IBuffer inputBuffer, AudioPlayerListener listener, boolean autoRelease) {
        this.listener = listener;
        this.autoRelease = autoRelease;
        this.buffer = inputBuffer;
        if (inputBuffer == null) {
            return false;
        }
        if (isFinished()) {
            return false;
        }
        if (this.playbackThread != null) {
            return false;
        }
        this.playbackThread = new Thread(this.playTask);
        // THREAD_PRIORITY 10 equals Thread.MAX_PRIORITY.
        this.playbackThread.setPriority(THREAD_PRIORITY);
        this.playbackThread.setName(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.playbackThread.hashCode());
        this.playbackThread.start();
        return true;
    }

    public class PlaybackRunnable implements Runnable {
        public PlaybackRunnable() {
        }

        /**
         * Sets up the track and focus, then loops until a stop or release state ends it; every
         * exit posts MSG_STOP and may release resources.
         */
        @Override // java.lang.Runnable
        public final void run() {
            try {
                long lastProgressTime;
                try {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    Thread.currentThread().getName();
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tag = Logger2.TAG;
                    // createTrack throws IllegalArgumentException when the minimum buffer size
                    // query fails, which is reported as ERROR_INIT; any other setup exception
                    // becomes ERROR_WRITE with its message appended.
                    PcmPlayer.this.createTrack();
                    PcmPlayer.this.requestFocus();
                    lastProgressTime = SystemClock.elapsedRealtime();
                } catch (IllegalArgumentException e) {
                    PcmPlayer.this.handler.obtainMessage(PcmPlayer.MSG_ERROR, 100, 0, StringDecoder.decode(new byte[]{}, new byte[]{})).sendToTarget();
                    PcmPlayer.this.handler.obtainMessage(PcmPlayer.MSG_STOP).sendToTarget();
                    // Resources are freed here when autoRelease is set or release() has already
                    // moved the state to STATE_RELEASED.
                    if (PcmPlayer.this.autoRelease || PcmPlayer.this.state == 8) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String tag = Logger2.TAG;
                        PcmPlayer.this.releaseInternal(false);
                    }
                    return;
                } catch (Exception e2) {
                    Logger2.logE(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e2);
                    PcmPlayer.this.handler.obtainMessage(PcmPlayer.MSG_ERROR, 102, 0, StringDecoder.decode(new byte[]{}, new byte[]{}) + e2.getMessage()).sendToTarget();
                    PcmPlayer.this.handler.obtainMessage(PcmPlayer.MSG_STOP).sendToTarget();
                    if (PcmPlayer.this.autoRelease || PcmPlayer.this.state == 8) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String tag = Logger2.TAG;
                        PcmPlayer.this.releaseInternal(false);
                    }
                    return;
                }
                // Counts bytes the track accepted, so it can be compared with the playback head
                // once all data has been read.
                int totalBytesWritten = 0;
                while (true) {
                    if (PcmPlayer.this.isActive()) {
                        if (PcmPlayer.this.hasEnoughBuffered()) {
                            // From buffering this switches to playing; it returns true at once
                            // when already playing.
                            if (PcmPlayer.this.trySetState(PcmPlayer.STATE_PLAYING)) {
                                PcmPlayer.this.startTrack();
                                byte[] data = PcmPlayer.this.readAndProcess();
                                if (PcmPlayer.this.startPending) {
                                    PcmPlayer.this.startPending = false;
                                    PcmPlayer.this.handler.obtainMessage(PcmPlayer.MSG_START).sendToTarget();
                                }
                                int written = PcmPlayer.this.audioTrack.write(data, 0, data.length);
                                // write may accept fewer bytes than offered, and seekBack rewinds
                                // the buffer so the rest is read again on the next pass.
                                PcmPlayer.this.seekBack(data.length, written);
                                totalBytesWritten += written;
                                long currentTime = SystemClock.elapsedRealtime();
                                // Progress is posted at most once every 500 ms, with the playback
                                // head position in frames as arg1.
                                if (currentTime - lastProgressTime >= 500) {
                                    AudioFrame audioInfo3 = AudioHelper.getAudioInfo(PcmPlayer.this.buffer.getPosition());
                                    if (audioInfo3 != null) {
                                        PcmPlayer.this.handler.obtainMessage(PcmPlayer.MSG_PROGRESS, PcmPlayer.this.audioTrack.getPlaybackHeadPosition(), 0, audioInfo3).sendToTarget();
                                    }
                                    lastProgressTime = currentTime;
                                }
                            }
                            continue;
                        }
                        if (PcmPlayer.this.isBufferDrained()) {
                            // The producer is still filling the buffer: playing drops back to
                            // buffering and the loop polls every 10 ms.
                            if (PcmPlayer.this.buffer.isBuffering()) {
                                if (PcmPlayer.this.trySetState(PcmPlayer.STATE_BUFFERING)) {
                                    Thread.sleep(10L);
                                }
                                continue;
                            }
                            // All data has been read. Completion waits until the playback head
                            // reaches the frames written; for example, 32000 bytes of 16-bit mono
                            // is 32000 / (2 * 1) = 16000 frames, and the state becomes STATE_IDLE
                            // with a 100 percent progress report only when the head reaches 16000.
                            if (PcmPlayer.this.buffer.getSize() == PcmPlayer.this.buffer.getPosition()) {
                                int playbackFrames = PcmPlayer.this.audioTrack.getPlaybackHeadPosition();
                                int playedFrames = totalBytesWritten / (PcmPlayer.this.bitsPerSample / 8 * PcmPlayer.this.channelCount);
                                if (playbackFrames >= playedFrames) {
                                    PcmPlayer.this.setState(1);
                                    AudioFrame audioInfo = AudioHelper.getAudioInfo(PcmPlayer.this.buffer.getPosition());
                                    if (audioInfo != null) {
                                        audioInfo.mPercent = 100;
                                        PcmPlayer.this.handler.obtainMessage(PcmPlayer.MSG_PROGRESS, playedFrames, 0, audioInfo).sendToTarget();
                                    }
                                    continue;
                                }
                                // Pad with silence until the track has played every written frame
                                try {
                                    PcmPlayer.this.audioTrack.write(PcmPlayer.getSilence(), 0, PcmPlayer.getSilence().length);
                                } catch (Exception e3) {
                                    PcmPlayer.this.setState(1);
                                    AudioFrame audioInfo2 = AudioHelper.getAudioInfo(PcmPlayer.this.buffer.getPosition());
                                    if (audioInfo2 != null) {
                                        audioInfo2.mPercent = 100;
                                        PcmPlayer.this.handler.obtainMessage(PcmPlayer.MSG_PROGRESS, playedFrames, 0, audioInfo2).sendToTarget();
                                    }
                                }
                            }
                        }
                        continue;
                    }
                    // A pause request parks this thread inside pauseAndWait until it is woken.
                    if (PcmPlayer.this.getState() == 3) {
                        PcmPlayer.this.pauseAndWait();
                        continue;
                    }
                    // Any other inactive state except idle or stopping simply polls again.
                    if (PcmPlayer.this.getState() != 1 && PcmPlayer.this.getState() != 7) {
                        continue;
                    }
                    stopped: {
                        // tryRestart turns STOPPING into RELEASED or IDLE into READY; false means
                        // the state changed after the check above.
                        synchronized (this) {
                            if (!PcmPlayer.this.tryRestart()) {
                                break stopped;
                            }
                        }
                        // On a successful transition the loop ends: focus is given up, onStopped
                        // is posted and resources are freed.
                        PcmPlayer.this.abandonFocus();
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String tag = Logger2.TAG;
                        PcmPlayer.this.handler.obtainMessage(PcmPlayer.MSG_STOP).sendToTarget();
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        PcmPlayer.this.releaseInternal(false);
                        Thread.currentThread().getName();
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        return;
                    }
                    // Reached only when tryRestart refused the transition; onStopped is posted and
                    // the loop runs again.
                    PcmPlayer.this.handler.obtainMessage(PcmPlayer.MSG_STOP).sendToTarget();
                    if (!PcmPlayer.this.autoRelease || PcmPlayer.this.state == 8) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String tag = Logger2.TAG;
                        PcmPlayer.this.releaseInternal(false);
                    }
                    Thread.currentThread().getName();
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tag = Logger2.TAG;
                }
            } catch (Throwable e) {
                // Any failure not caught above, such as an interrupt during the 10 ms sleep, posts
                // onStopped, releases when autoRelease is set or the player is released, and
                // rethrows so the thread ends.
                PcmPlayer.this.handler.obtainMessage(PcmPlayer.MSG_STOP).sendToTarget();
                if (PcmPlayer.this.autoRelease || PcmPlayer.this.state == 8) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tag = Logger2.TAG;
                    PcmPlayer.this.releaseInternal(false);
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                Thread.currentThread().getName();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                throw new RuntimeException(e);
            }
        }
    }

    /** Rewinds the buffer by the bytes the track did not accept. */
    public void seekBack(int bytesToWrite, int bytesWritten) {
        // Negative write results are left alone. For example, offering 4096 bytes of which 3000
        // are accepted moves the buffer position back by 1096.
        if (bytesWritten >= 0 && bytesWritten < bytesToWrite) {
            int position = this.buffer.getPosition() - (bytesToWrite - bytesWritten);
            this.buffer.setPosition(position);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
        }
    }

    /**
     * Reads up to readBuffer.length bytes. With no effect, the result is a copy trimmed to the
     * bytes read; with an effect, the chunk is processed, and on the final chunk the effect's
     * flushed tail is appended so no processed samples are lost.
     */
    public byte[] readAndProcess() {
        int read = this.buffer.read(this.readBuffer);
        if (this.effect == null) {
            return Arrays.copyOf(this.readBuffer, read);
        }
        if (isBufferExhausted()) {
            byte[] tail = this.effect.processByte(this.readBuffer, read);
            byte[] flush = this.effect.flush();
            byte[] result = new byte[tail.length + flush.length];
            System.arraycopy(tail, 0, result, 0, tail.length);
            System.arraycopy(flush, 0, result, tail.length, flush.length);
            return result;
        }
        return this.effect.processByte(this.readBuffer, read);
    }

    /**
     * True only once the producer has stopped filling and every byte has been read.
     */
    private boolean isBufferExhausted() {
        return !this.buffer.isBuffering() && this.buffer.getSize() <= this.buffer.getPosition();
    }

    /**
     * True when reading has reached the end, or when the whole buffer is still smaller than
     * bufferBytes; for example, with a 16000-byte threshold a 10000-byte buffer counts as drained
     * even at position 0.
     */
    public boolean isBufferDrained() {
        int size = this.buffer.getSize();
        return this.buffer.getPosition() >= size || size < this.bufferBytes;
    }

    /**
     * While buffering, this needs bufferBytes unread (size 20000, position 2000 and threshold
     * 16000 gives 18000 ≥ 16000) or a producer that has finished; while playing, any unread byte
     * is enough; other states return false.
     */
    public boolean hasEnoughBuffered() {
        int size = this.buffer.getSize();
        int position = this.buffer.getPosition();
        if (this.state == STATE_BUFFERING) {
            return size - position >= this.bufferBytes || !this.buffer.isBuffering();
        }
        return this.state == STATE_PLAYING && position < size;
    }

    /**
     * Playing is accepted from any state, but buffering only from playing; a request for the
     * current state succeeds without locking.
     */
    public boolean trySetState(int newState) {
        if (this.state == newState) {
            return true;
        }
        synchronized (this) {
            switch (newState) {
                case STATE_PLAYING /* 5 */:
                    this.state = newState;
                    return true;
                case STATE_BUFFERING /* 6 */:
                    if (this.state == STATE_PLAYING) {
                        this.state = newState;
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }

    public boolean isActive() {
        return this.state == STATE_PLAYING || this.state == STATE_BUFFERING;
    }

    /**
     * These are the states in which setState refuses changes, startPlayback rejects new playback
     * and stop does nothing.
     */
    private boolean isFinished() {
        return this.state == 8 || this.state == 2 || this.state == STATE_IDLE || this.state == 7;
    }

    /**
     * Stopping and released always count; ready and idle count only when autoRelease is set.
     */
    private boolean isTerminating() {
        return this.state == 8 || this.state == 7 || (this.state == 2 && this.autoRelease) || (this.state == STATE_IDLE && this.autoRelease);
    }

    private boolean isTrackInitialized() {
        // A track state of 1 is AudioTrack.STATE_INITIALIZED.
        return this.audioTrack != null && this.audioTrack.getState() == 1;
    }

    /**
     * Writes the state directly, bypassing setState's guard, so rePlay can leave ready or idle.
     */
    private void setPlayingState() {
        this.state = STATE_PLAYING;
    }

    private void notifyWaiters() {
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * Runs on the playback thread and acts only if the state is still pausing. It holds the player
     * lock while it pauses the track and posts onPause, then wait() releases the lock until
     * resume, stop or release calls notifyAll. After waking, it restarts the track and posts
     * onResume only if the state is not finished.
     */
    public void pauseAndWait() {
        synchronized (this) {
            try {
                if (this.state == STATE_PAUSING) {
                    this.state = 4;
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tag = Logger2.TAG;
                    this.audioTrack.pause();
                    if (this.pauseReason == -1) {
                        abandonFocus();
                    }
                    this.handler.obtainMessage(MSG_PAUSE).sendToTarget();
                    wait();
                    if (!isFinished()) {
                        if (this.pauseReason == -1) {
                            requestFocus();
                        }
                        startTrack();
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        this.handler.obtainMessage(MSG_RESUME).sendToTarget();
                    }
                }
            } catch (InterruptedException e) {
                Logger2.logE(logTag, e.getMessage());
            }
        }
    }

    /**
     * Not synchronized itself: it changes STOPPING to RELEASED and IDLE to READY, returns true for
     * those two, and returns false for every other state.
     */
    public boolean tryRestart() {
        if (this.state == 7) {
            this.state = 8;
            return true;
        }
        if (this.state != STATE_IDLE) {
            return false;
        }
        this.state = 2;
        return true;
    }

    /**
     * quitSafely still delivers messages that are already due, such as the MSG_STOP posted just
     * before this call; a caller-supplied looper is never quit. Clearing context turns later focus
     * calls into no-ops, and the normal flag only chooses the log message.
     */
    public synchronized void releaseInternal(boolean normal) {
        if (this.audioTrack != null && isTrackInitialized()) {
            this.audioTrack.release();
            this.audioTrack = null;
        }
        if (this.buffer != null) {
            this.buffer.release();
            this.buffer = null;
        }
        if (this.handlerThread != null) {
            this.handlerThread.quitSafely();
            this.handlerThread = null;
        }
        this.playbackThread = null;
        this.context = null;
        this.readBuffer = null;
        if (normal) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
        }
    }

    public void startTrack() {
        // A play state of 3 is PLAYSTATE_PLAYING, so play() is skipped on every loop pass once the
        // track is running.
        if (this.audioTrack.getPlayState() != 3) {
            this.audioTrack.play();
        }
    }

    /**
     * -2 and -1 are the ERROR_BAD_VALUE and ERROR results of getMinBufferSize. The read buffer and
     * the shared silence buffer are reallocated on every call, but the track is built only once;
     * default attributes use usage 1 (media) and content type 2 (music), and the track is created
     * in stream mode (1) with a generated session (0).
     */
    public synchronized void createTrack() {
        int minBufferSize = AudioTrack.getMinBufferSize(this.sampleRate, toChannelMask(this.channelCount), toAudioEncoding(this.bitsPerSample));
        if (minBufferSize == -2 || minBufferSize == -1) {
            throw new IllegalArgumentException();
        }
        this.readBuffer = new byte[minBufferSize];
        silenceBuffer = new byte[minBufferSize];
        if (this.audioTrack == null) {
            if (this.audioAttributes == null) {
                this.audioAttributes = new AudioAttributes.Builder().setUsage(1).setContentType(2).build();
            }
            this.audioTrack = new AudioTrack(this.audioAttributes, new AudioFormat.Builder().setEncoding(toAudioEncoding(this.bitsPerSample)).setSampleRate(this.sampleRate).setChannelMask(toChannelMask(this.channelCount)).build(), minBufferSize, 1, 0);
            // Applies the volume stored earlier, 0.7 by default, because setVolume only saves the
            // value while no track exists.
            this.audioTrack.setVolume(this.volume);
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
    }

    public void requestFocus() {
        if (this.manageFocus) {
            Context context = this.context;
            // Requests focus only when focus handling is enabled, the context has not been
            // released and the API level is 26 or higher; the result of the request is ignored.
            if (context != null && Build.VERSION.SDK_INT >= 26) {
                ((AudioManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).requestAudioFocus(buildFocusRequest());
            }
        }
    }

    public void abandonFocus() {
        if (this.manageFocus) {
            Context context = this.context;
            // Uses the same cached request object that requestFocus used.
            if (context != null && Build.VERSION.SDK_INT >= 26) {
                ((AudioManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).abandonAudioFocusRequest(buildFocusRequest());
            }
        }
    }

    /**
     * Built once and cached, so abandoning uses the same request object that was granted. Focus
     * callbacks run on the handler's thread, and run() calls createTrack first, so audioAttributes
     * is set by then.
     */
    @TargetApi(26)
    private AudioFocusRequest buildFocusRequest() {
        if (this.focusRequest == null) {
            this.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK).setAudioAttributes(this.audioAttributes).setOnAudioFocusChangeListener(this.focusListener, this.handler).build();
        }
        return this.focusRequest;
    }

    /**
     * Moves paused or pausing to playing. Only a paused thread is blocked in wait() and needs
     * notifyAll; from pausing, the loop sees playing before pauseAndWait can act.
     */
    @Override
    public synchronized void resume() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        int old = this.state;
        if (old == 4 || old == 3) {
            setState(STATE_PLAYING);
            if (old == 4) {
                notifyWaiters();
            }
        }
    }

    /**
     * Reason -1 makes the paused thread give up audio focus until it resumes.
     */
    @Override
    public synchronized void pause() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        requestPause(-1);
    }

    /**
     * Only a playing or buffering player can pause. The track is paused at once so sound stops
     * before the loop reaches pauseAndWait.
     */
    public synchronized void requestPause(int reason) {
        if (isActive()) {
            this.pauseReason = reason;
            setState(STATE_PAUSING);
            if (this.audioTrack != null && isTrackInitialized()) {
                this.audioTrack.pause();
            }
        }
    }

    /**
     * Returns false when there is no data or the player is terminating. Otherwise it resets the
     * buffer and continues according to the state: an active player just rewinds, a paused one
     * resumes, a pausing one is forced back to playing, a ready one starts a new playback thread,
     * and an idle one whose loop has not yet finished returns to playing.
     */
    @Override
    public synchronized boolean rePlay() {
        if (this.buffer == null || this.buffer.getSize() == 0) {
            return false;
        }
        if (isTerminating()) {
            return false;
        }
        if (isActive()) {
            this.buffer.reset();
            return true;
        }
        if (this.state == 4) {
            this.buffer.reset();
            resume();
            return true;
        }
        if (this.state == 3) {
            setState(STATE_PLAYING);
            this.buffer.reset();
            return true;
        }
        if (this.state == 2) {
            setPlayingState();
            this.buffer.reset();
            this.playbackThread = new Thread(this.playTask);
            this.playbackThread.setPriority(THREAD_PRIORITY);
            this.playbackThread.setName(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.playbackThread.hashCode());
            this.playbackThread.start();
            return true;
        }
        if (this.state == STATE_IDLE) {
            setPlayingState();
            this.buffer.reset();
            return true;
        }
        return false;
    }

    @Override
    public void setSpeed(float speed) {
        // Creates a SoundEffect matching the PCM format on first use, so readAndProcess sends
        // audio through it from then on.
        if (this.effect == null) {
            this.effect = new SoundEffect(this.sampleRate, this.channelCount, this.bitsPerSample);
        }
        this.effect.setSpeed(speed);
    }

    @Override
    public synchronized void stop() {
        if (!isFinished()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            int old = this.state;
            setState(STATE_IDLE);
            if (old == 4) {
                notifyWaiters();
            }
            if (this.audioTrack != null && isTrackInitialized()) {
                this.audioTrack.stop();
            }
        }
    }

    @Override
    public synchronized void setVolume(float volume) {
        this.volume = volume;
        // Without a track, the value is kept for createTrack to apply.
        if (this.audioTrack != null) {
            this.audioTrack.setVolume(volume);
        }
    }

    @Override
    public synchronized void release() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        if (this.playbackThread == null) {
            releaseInternal(true);
            return;
        }
        if (isTerminating()) {
            return;
        }
        if (!isFinished()) {
            int old = this.state;
            setState(7);
            if (old == 4) {
                notifyWaiters();
            }
            if (this.audioTrack != null && isTrackInitialized()) {
                this.audioTrack.stop();
                return;
            }
            return;
        }
        if (isFinished()) {
            releaseInternal(true);
        }
    }

    private int toAudioEncoding(int bitsPerSample) {
        // 3 is ENCODING_PCM_8BIT and 2 is ENCODING_PCM_16BIT; any value other than 8 selects
        // 16-bit.
        return bitsPerSample == 8 ? 3 : 2;
    }

    private int toChannelMask(int channel) {
        // 4 is CHANNEL_OUT_MONO and 12 is CHANNEL_OUT_STEREO; only 2 gives stereo.
        return (channel == CHANNEL_MONO || channel != CHANNEL_STEREO) ? 4 : 12;
    }

    /** Converts a duration in milliseconds to a PCM byte count. */
    private int toByteCount(int ms) {
        // bitsPerSample / 8 uses integer division; at 8-bit mono and 16000 Hz, 500 ms gives 0.5 *
        // 16000 * 1 * 1 = 8000 bytes.
        return (int) (((ms / 1000.0d) * this.sampleRate) * (this.bitsPerSample / 8) * this.channelCount);
    }

    public static byte[] getSilence() {
        // Returns the shared static array itself, which createTrack may replace.
        return silenceBuffer;
    }

    @Override
    public boolean isPlaying() {
        return isActive();
    }

    /**
     * Kept only in source, so this annotation has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface PlayerState {
    }

    /**
     * Source-only annotation for parameters and fields, with no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface AudioConfig {
    }
}
