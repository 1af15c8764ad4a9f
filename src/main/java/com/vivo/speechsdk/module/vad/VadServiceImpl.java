/*
 * Runs voice-activity detection over a stream of PCM bytes on a pool thread. start launches
 * VadLoopTask, check queues audio, and stop or destroy queue a marker that ends the loop. The loop
 * configures VadWrapper, then feeds each queued chunk through feedAudio, which cuts it into
 * fixed-size frames for the engine. Each frame's result goes to handleVadFlag, which regroups the
 * audio into 1280-byte chunks for the listener. frameBuffer and outputBuffer keep carry-over bytes
 * between calls. Teardown reports a fixed sequence of listener events, with event 2 always last.
 */
package com.vivo.speechsdk.module.vad;

import app.executor.DefaultThreadPool;

import android.os.Bundle;
import android.os.Looper;

import app.util.Logger2;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.vad.IVadService;
import com.vivo.speechsdk.module.api.vad.VadListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import codec.StringDecoder;
import com.vivo.speechsdk.common.utils.PcmUtils;

public class VadServiceImpl implements IVadService {

    private static final int DEFAULT_HEAD_TIMEOUT_MS = 5000;
    private static final int DEFAULT_END_TIMEOUT_MS = 1000;
    /**
     * Number of recent speech flags that must all be active before data is reported as speech; see
     * getVadStatus.
     */
    private static final int FLAG_HISTORY_SIZE = 3;
    private static final int STATE_INACTIVE = 0;
    private static final int STATE_ACTIVE = 1;
    /**
     * Latched to STATE_ACTIVE when any frame reports fake2ChannelFlag 1 and reset only in start;
     * at a normal session end it triggers event 6.
     */
    private int fake2ChannelState;

    public static final int FRAME_SIZE_LARGE = 1024;
    public static final int FRAME_SIZE_SMALL = 512;
    /**
     * Size in bytes of each chunk handed to the listener's onVadData, independent of the frame
     * size used for detection.
     */
    public static final int VAD_CHUNK_SIZE = 1280;

    private static final String MODE_NAME_PRIMARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Sentinel chunks queued by stop and destroy; the loop recognises them by content with
     * Arrays.equals, so they need not be the same array instance.
     */
    private static final byte[] STOP_MARKER = StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes();
    private static final byte[] DESTROY_MARKER = StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes();


    /**
     * Set by start's compareAndSet and cleared by the worker at teardown; while it is false,
     * check, stop and destroy queue nothing.
     */
    private final AtomicBoolean running = new AtomicBoolean();
    /**
     * Ring of the last three 0/1 speech flags; historyIndex starts at -1 so the first flag lands
     * in slot 0, and start resets neither, so history carries across sessions.
     */
    private volatile int[] flagHistory = new int[FLAG_HISTORY_SIZE];
    private int historyIndex = -1;

    private Runnable workTask;

    private final Looper looper;
    private final String vadType;
    private final int frameSize;
    private final ByteBuffer frameBuffer;
    private final ByteBuffer outputBuffer;
    private final LinkedBlockingQueue<byte[]> audioQueue;
    private final VadAudio vadAudio;
    private final VadWrapper vadWrapper;

    private SampleVadListener listener;
    private int headTimeoutMs;
    private int endTimeoutMs;
    private boolean micMode = false;
    private final int channelMode;
    private int sampleMode = 0;
    private final boolean speechContextFlag;
    /**
     * True when vadType matches either of two fixed names; such sessions report begin and end
     * offsets instead of per-frame flags.
     */
    private boolean isSpecialMode = false;

    public VadServiceImpl(boolean isMic, String vadType, Looper looper, int sampleMode, int channelMode) {
        this.workTask = new VadLoopTask();
        this.vadType = vadType;
        this.isSpecialMode = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(vadType)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(vadType);
        this.micMode = isMic;
        this.channelMode = channelMode;
        this.sampleMode = sampleMode;
        this.looper = looper;
        this.speechContextFlag = ModuleManager.getInstance().getSpeechContext().vadOption;
        // Mic input uses 512-byte frames for channelMode 1 and 1024 otherwise; other input uses
        // 1024 for sampleMode 0 and 512 otherwise.
        if (isMic) {
            if (channelMode == 1) {
                frameSize = FRAME_SIZE_SMALL;
            } else {
                frameSize = FRAME_SIZE_LARGE;
            }
        } else {
            if (sampleMode == 0) {
                frameSize = FRAME_SIZE_LARGE;
            } else {
                frameSize = FRAME_SIZE_SMALL;
            }
        }
        frameBuffer = ByteBuffer.allocate(frameSize);
        outputBuffer = ByteBuffer.allocate(VAD_CHUNK_SIZE);
        frameBuffer.clear();
        audioQueue = new LinkedBlockingQueue<>();
        vadAudio = new VadAudio();
        vadWrapper = new VadWrapper();
    }

    @Override
    public void destroy() {
        // Pending audio is dropped before the marker is queued, and the destroy marker also
        // suppresses the final silence padding.
        if (running.get()) {
            audioQueue.clear();
            audioQueue.offer(DESTROY_MARKER);
        }
        // Clean up VAD resources
        vadWrapper.clear();
    }

    @Override
    public void check(byte[] audioData) {
        if (audioData != null && running.get()) {
            audioQueue.offer(audioData);
        }
    }

    @Override
    public void event(int customEvent) {
        if (listener != null && customEvent == 3) {
            listener.cancelMessage(0);
        }
    }

    @Override
    public String getVersion() {
        return vadWrapper.getVersion();
    }

    @Override
    public int start(Bundle params, VadListener listener) {
        if (running.compareAndSet(false, true)) {
            headTimeoutMs = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), DEFAULT_HEAD_TIMEOUT_MS);
            endTimeoutMs = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), DEFAULT_END_TIMEOUT_MS);
            this.listener = new SampleVadListener(listener);
            fake2ChannelState = STATE_INACTIVE;
            DefaultThreadPool.getInstance().execute(this.workTask);
        }
        return 0;
    }

    @Override
    public void stop() {
        // Audio queued ahead of the marker is still processed, then the last partial frame is
        // padded and the session torn down.
        if (running.get()) {
            audioQueue.offer(STOP_MARKER);
        }
    }

    private int getVadStatus() {
        // Returns 1 only when the last three recorded flags were all 1, so a single active frame
        // is not reported as speech; e.g. history {1,1,0} gives 0.
        return (flagHistory[0] == STATE_ACTIVE && flagHistory[1] == STATE_ACTIVE && flagHistory[2] == STATE_ACTIVE) ? 1 : 0;
    }

    /**
     * Joins bytes left from the previous call with the new audio and runs the detector on every
     * full frame; a tail shorter than frameSize stays in frameBuffer. E.g. with frameSize 1024,
     * 300 leftover plus 2000 new bytes make 2300, so two frames are checked and 252 bytes are
     * kept.
     */
    public void feedAudio(byte[] audio) {
        if (audio != null) {
            int remaining = frameBuffer.position();
            byte[] tempBuffer = new byte[audio.length + remaining];
            if (remaining != 0) {
                System.arraycopy(frameBuffer.array(), 0, tempBuffer, 0, remaining);
                frameBuffer.clear();
            }
            System.arraycopy(audio, 0, tempBuffer, remaining, audio.length);
            int offset = 0;
            while (tempBuffer.length - offset > 0) {
                if (tempBuffer.length - offset >= frameSize) {
                    frameBuffer.put(tempBuffer, offset, frameSize);
                    offset += frameSize;
                    // The backing array is exactly frameSize long and was just filled completely,
                    // so the whole array is the frame.
                    byte[] buf = frameBuffer.array();
                    // VAD detects voice activity segments
                    vadWrapper.check(PcmUtils.toShorts(buf), vadAudio);
                    byte[] data = null;
                    // A negative offset means no begin or end was found in this frame; found ones
                    // are reported as events 4 and 5, and data stays null.
                    if (isSpecialMode) {
                        int startFlag = vadAudio.getBeginMs();
                        int endFlag = vadAudio.getEndMs();
                        if (startFlag >= 0 && listener != null) {
                            listener.onVadEvent(4, startFlag);
                        }
                        if (endFlag >= 0 && listener != null) {
                            listener.onVadEvent(5, endFlag);
                        }
                        if (listener != null) {
                            listener.onVadData(data, vadAudio.getSilence());
                        }
                    } else {
                        int flag = vadAudio.getVadFlag();
                        // Flag -1 means the engine gave no decision for this frame, so nothing is
                        // forwarded and the speech history is left unchanged.
                        if (vadAudio.getVadFlag() != -1) {
                            // In raw mode the engine's samples are sent, serialized as
                            // little-endian 16-bit values; otherwise the original frame bytes go
                            // out. handleVadFlag copies either one before frameBuffer is reused.
                            if (vadWrapper.isRawAudioMode()) {
                                short[] voiceData = vadAudio.getVadData();
                                if (voiceData != null) {
                                    data = new byte[voiceData.length * 2];
                                    ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(voiceData);
                                }
                            } else {
                                data = buf;
                            }
                            // An empty array still records the flag even when there are no samples
                            // to forward.
                            handleVadFlag(flag, data != null ? data : new byte[0]);
                        } else {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            String tag = Logger2.TAG;
                        }
                        if (vadAudio.getFake2ChannelFlag() == 1) {
                            fake2ChannelState = STATE_ACTIVE;
                        }
                    }
                    // Both are cleared so the next frame starts from a blank result and an empty
                    // buffer.
                    vadAudio.clear();
                    frameBuffer.clear();
                } else {
                    frameBuffer.put(tempBuffer, offset, tempBuffer.length - offset);
                    offset = tempBuffer.length;
                }
            }
            int remainingCount = frameBuffer.position();
        }
    }

    /**
     * Records 0 or 1 flags in the ring, then regroups audio into 1280-byte chunks with the same
     * carry-over scheme as feedAudio, sending each with the status from getVadStatus. E.g. with
     * 1024-byte frames, the first call keeps 1024 bytes and the second emits one chunk and keeps
     * 768.
     */
    private void handleVadFlag(int status, byte[] audioData) {
        if (status == 0 || status == 1) {
            if (++historyIndex >= FLAG_HISTORY_SIZE) {
                historyIndex = 0;
            }
            flagHistory[historyIndex] = status;
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
        }
        if (listener != null) {
            int currentPos = outputBuffer.position();
            byte[] tempArray = new byte[audioData.length + currentPos];
            if (currentPos != 0) {
                System.arraycopy(outputBuffer.array(), 0, tempArray, 0, currentPos);
                outputBuffer.clear();
            }
            System.arraycopy(audioData, 0, tempArray, currentPos, audioData.length);
            int remaining = 0;
            while (tempArray.length - remaining > 0) {
                if (tempArray.length - remaining >= VAD_CHUNK_SIZE) {
                    outputBuffer.put(tempArray, remaining, VAD_CHUNK_SIZE);
                    remaining += VAD_CHUNK_SIZE;
                    // A fresh copy is sent because outputBuffer's array is overwritten by the next
                    // chunk.
                    byte[] chunk = new byte[outputBuffer.array().length];
                    System.arraycopy(outputBuffer.array(), 0, chunk, 0, chunk.length);
                    listener.onVadData(chunk, getVadStatus());
                    outputBuffer.clear();
                } else {
                    outputBuffer.put(tempArray, remaining, tempArray.length - remaining);
                    remaining = tempArray.length;
                }
            }
        }
    }

    public class VadLoopTask implements Runnable {

        @Override
        public void run() {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            Thread.currentThread().setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // If the engine cannot be configured, the listener gets error 30401 and event 2 and no
            // audio is processed.
            if (!vadWrapper.configure(vadType, micMode, sampleMode, speechContextFlag)) {
                Logger2.logE(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + vadType);
                if (listener != null) {
                    listener.onError(30401, StringDecoder.decode(new byte[]{}, new byte[]{}) + vadType);
                    listener.onVadEvent(2, 0);
                }
                return;
            }
            // Shortens the end timeout by the engine's own latency, clamped at 0 because
            // getVadInnerDelay returns -1 when uninitialized; e.g. 1000 ms with a 200 ms delay
            // gives 800.
            endTimeoutMs = endTimeoutMs - Math.max(vadWrapper.getVadInnerDelay(), 0);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            listener.start(looper, headTimeoutMs, endTimeoutMs);

            while (true) {
                byte[] data;
                try {
                    while (true) {
                        // take blocks until audio or a marker arrives; audio loops back for more,
                        // and a marker breaks out to the teardown below.
                        data = audioQueue.take();
                        if (data == null) {
                            break;
                        }
                        try {
                            if (!Arrays.equals(data, STOP_MARKER) && !Arrays.equals(data, DESTROY_MARKER)) {
                                feedAudio(data);
                                continue;
                            }
                            break;
                        } catch (Exception e) {
                            Logger2.logE(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                            if (listener != null) {
                                listener.onError(30402, null);
                            }
                            if (!Arrays.equals(data, DESTROY_MARKER)) {
                                // a padding that fails as well must not keep the session from ending
                                try {
                                    feedAudio(new byte[frameSize]);
                                } catch (Exception ignored) {
                                }
                            }
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            audioQueue.clear();
                            outputBuffer.clear();
                            frameBuffer.clear();
                            int errorLatency = listener.isSpeechDetected();
                            listener.stop();
                            running.set(false);
                            vadWrapper.clear();
                            if (micMode) {
                                listener.onVadEvent(7, MicrophoneQuantity.getInstance().getQuantity());
                            }
                            listener.onVadEvent(8, channelMode);
                            listener.onVadEvent(2, errorLatency);
                            return;
                        }
                    }
                } catch (Exception ignored) {
                    continue;
                }

                // Pad the last partial frame with silence unless the service is being destroyed
                if (!Arrays.equals(data, DESTROY_MARKER)) {
                    // E.g. with frameSize 1024 and 300 bytes held, 724 zero bytes complete the
                    // frame so it is still checked.
                    int remainingBytes = frameBuffer.position();
                    if (remainingBytes != 0) {
                        feedAudio(new byte[frameSize - remainingBytes]);
                    }
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String endTag = Logger2.TAG;
                // Output below 1280 bytes and any chunks queued after the marker are discarded
                // here.
                audioQueue.clear();
                outputBuffer.clear();
                frameBuffer.clear();
                // isSpeechDetected is read before listener.stop, and its value is passed with the
                // final event 2.
                int speechLatency = listener.isSpeechDetected();
                listener.stop();
                running.set(false);
                vadWrapper.clear();
                // Event 7 reports the microphone quantity only for mic input with channelMode 0.
                if (micMode && channelMode == 0) {
                    listener.onVadEvent(7, MicrophoneQuantity.getInstance().getQuantity());
                }
                listener.onVadEvent(8, channelMode);
                // Event 6 fires only if some frame in this session set the fake two-channel flag,
                // and a failure is also recorded with MicrophoneQuantity.
                if (fake2ChannelState == STATE_ACTIVE) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    MicrophoneQuantity.getInstance().recordFailure();
                    listener.onVadEvent(6, fake2ChannelState);
                }
                listener.onVadEvent(2, speechLatency);
                return;
            }
        }
    }
}
