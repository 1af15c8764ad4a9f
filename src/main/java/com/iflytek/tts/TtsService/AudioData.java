/*
 * Static holder for text-to-speech audio output: it keeps two optional AudioTrack references, a
 * low and a high one, and one DataArriveListener that receives synthesized chunks from
 * onJniOutData(int, byte[]). init() prepares configuration and, on API 23 and later, attaches one
 * shared routing-change listener to whichever tracks already exist. release(boolean) stops both
 * tracks and detaches that listener, while releaseReally() frees the tracks' native resources. All
 * state is static, so every caller shares the same tracks, listener, stream type and stop mode.
 */
package com.iflytek.tts.TtsService;

import codec.StringDecoder;

import android.media.AudioTrack;
import android.os.Build;

import app.log.AppUtils;
import app.speech.SynthesisCallback2;
import app.tts5.DataArriveListener;
import app.tts5.RoutingChangeListener;
import app.tts5.TtsEngine;


public class AudioData {
    public static final int DEFAULT_BUFFER_BIG_SIZE = 10000;
    public static final int DEFAULT_BUFFER_MULTIPLE = 4;
    public static final int DEFAULT_BUFFER_SIZE = 8000;
    public static final int HIGH_DEFAULT_BUFFER_MULTIPLE = 2;
    public static final int LOW_SAMPLE_RATE = 16000;
    public static final int SAMPLE_RATE = 44100;
    private static final String TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Single receiver for delivered chunks; onJniOutData(int, byte[]) casts it to TtsEngine, so
     * any other implementation set here throws ClassCastException there.
     */
    private static DataArriveListener dataArriveListener = null;
    /**
     * Null means no high track; every method that touches it checks for null first or uses the
     * null-tolerant stop helpers.
     */
    private static AudioTrack highAudio = null;
    public static int highBufferSize = 8000;
    private static AudioTrack lowAudio = null;

    public static int lowBufferSize = 8000;
    /**
     * Non-null only after registerAudioRoutingListener ran on API 23 or later;
     * unregisterAudioRoutingListener uses it as its guard and clears it.
     */
    private static AudioTrack.OnRoutingChangedListener onRoutingChangedListener = null;
    /**
     * setAudioStreamType compares against this value to report whether a change happened.
     */
    private static int sStreamType = 3;
    /**
     * Chooses how stop() halts playback: true means pause plus flush, false means a plain stop.
     */
    public static boolean useStopImmediate = false;

    public static void onAudioRoutingChanged(AudioTrack audioTrack) {
        handleRoutingChanged(audioTrack);
    }

    private static void audioPlay(int sampleRate, byte[] data, Object iAudioDataBridge, boolean isLastData, boolean isUpload) {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    /**
     * Catches Error rather than Exception, so linkage or VM errors from setup are contained, but
     * runtime exceptions still reach the caller.
     */
    public static void init() {
        try {
            initAudioTrackConfig();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // Only tracks that are already non-null at this moment get the listener; a track
            // assigned later is not covered until init runs again.
            registerAudioRoutingListener();
        } catch (Error e) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    private static void initAudioTrackConfig() {
        initBufferSize();
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public static void initBufferSize() {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public static boolean isAudioInit() {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        return true;
    }

    private static void handleRoutingChanged(AudioTrack audioTrack) {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public static void onJniOutData(int res, byte[] data, Object iAudioDataBridge, boolean isLastData, boolean isUpload) {
    }

    public static void onJniWatchCB(int i) {
    }

    /**
     * Recovers by re-running init(), which also builds and registers a fresh routing listener.
     */
    private static void recover(int sampleRate, byte[] data, Object iAudioDataBridge, boolean isLastData, boolean isUpload) {
        init();
    }

    private static void registerAudioRoutingListener() {
        // addOnRoutingChangedListener exists only from API 23, so older devices skip registration
        // entirely and the field stays null.
        if (Build.VERSION.SDK_INT >= 23) {
            RoutingChangeListener listener = new RoutingChangeListener();
            // Stored before attaching so unregisterAudioRoutingListener can find it even when
            // neither track exists yet.
            onRoutingChangedListener = listener;
            AudioTrack audioTrack = lowAudio;
            if (audioTrack != null) {
                audioTrack.addOnRoutingChangedListener(listener, null);
            }
            AudioTrack audioTrack2 = highAudio;
            if (audioTrack2 != null) {
                audioTrack2.addOnRoutingChangedListener(onRoutingChangedListener, null);
            }
        }
    }

    /**
     * Same as release(false): playback stops and the listener is detached, but both track
     * references are kept.
     */
    public static void release() {
        release(false);
    }

    /**
     * Each track is released on its own so a failure on one still lets the other be freed; the
     * reference is nulled even after a logged failure, so later calls skip it.
     */
    public static void releaseReally() {
        if (lowAudio != null) {
            try {
                lowAudio.release();
            } catch (Exception e) {
                AppUtils.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
            lowAudio = null;
        }
        if (highAudio != null) {
            try {
                highAudio.release();
            } catch (Exception e2) {
                AppUtils.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + e2.getMessage());
            }
            highAudio = null;
        }
    }

    /**
     * Returns true only when the value actually changes; for example, with the current value 3,
     * passing 3 returns false and passing 5 stores it and returns true.
     */
    public static boolean setAudioStreamType(int streamType) {
        if (sStreamType == streamType) {
            return false;
        }
        sStreamType = streamType;
        return true;
    }

    /**
     * Passing null turns delivery off, since onJniOutData(int, byte[]) then does nothing.
     */
    public static void setDataArriveListener(DataArriveListener listener) {
        dataArriveListener = listener;
    }

    /**
     * Both tracks are always handled; the helpers return early on a null track, so no null checks
     * are needed here.
     */
    public static void stop() {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        if (useStopImmediate) {
            AudioTrackUtilKt.stopAudioTrackImmediate(lowAudio);
            AudioTrackUtilKt.stopAudioTrackImmediate(highAudio);
            return;
        }
        AudioTrackUtilKt.stopAudioTrack(lowAudio);
        AudioTrackUtilKt.stopAudioTrack(highAudio);
    }

    private static void unregisterAudioRoutingListener() {
        if (onRoutingChangedListener == null) {
            return;
        }
        // Below API 23 nothing was attached, so only the field is cleared.
        if (Build.VERSION.SDK_INT >= 23) {
            if (highAudio != null) {
                highAudio.removeOnRoutingChangedListener(onRoutingChangedListener);
            }
            if (lowAudio != null) {
                lowAudio.removeOnRoutingChangedListener(onRoutingChangedListener);
            }
        }
        onRoutingChangedListener = null;
    }

    // Hands synthesized data to the engine's handler while its counter is below 100.
    public static void onJniOutData(int i, byte[] data) {
        DataArriveListener dataArriveListener2 = dataArriveListener;
        if (dataArriveListener2 != null) {
            // Requires the registered listener to be a TtsEngine.
            TtsEngine engine = (TtsEngine) dataArriveListener2;
            // Worked case: progress 40 passes, is reset to 0 and the chunk is delivered; progress
            // 100 fails and the chunk is dropped without touching progress.
            if (engine.progress < 100) {
                engine.progress = 0;
                SynthesisCallback2 handler = engine.listener;
                // With no callback set the chunk is lost, but progress has already been reset.
                if (handler != null) {
                    handler.onAudioChunk(i, data);
                }
            }
        }
    }

    /**
     * Stops before detaching the listener; passing true only drops the references without calling
     * AudioTrack.release(), which is what releaseReally() does.
     */
    public static void release(boolean release) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        stop();
        unregisterAudioRoutingListener();
        if (release) {
            lowAudio = null;
            highAudio = null;
        }
    }
}
