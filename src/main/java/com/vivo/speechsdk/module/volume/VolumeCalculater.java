/*
 * Wraps a native volume routine in one lazily created shared instance with an idle/ready
 * lifecycle. prepare initializes the native side. computeVolume converts PCM bytes with
 * PcmUtils.toShorts and asks the native code for a value only while ready. reset releases the
 * native side and goes back to idle. These three methods are synchronized, so state changes and
 * native calls do not overlap.
 */
package com.vivo.speechsdk.module.volume;

import app.util.Logger2;

import codec.StringDecoder;
import com.vivo.speechsdk.common.utils.PcmUtils;

public class VolumeCalculater {
    /**
     * Set once by the static initializer; when loading throws UnsatisfiedLinkError, computeVolume
     * returns 0, prepare returns false and reset does nothing.
     */
    private static boolean nativeLoaded = false;
    private static VolumeCalculater instance;
    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    static {
        try {
            System.loadLibrary(StringDecoder.decode(new byte[]{}, new byte[]{}));
            nativeLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            nativeLoaded = false;
        }
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = 1;
    private int state = STATE_IDLE;
    private static final int DEFAULT_INIT_PARAM = 40;

    private VolumeCalculater() {
    }

    public static VolumeCalculater getInstance() {
        if (instance == null) {
            synchronized (VolumeCalculater.class) {
                if (instance == null) {
                    instance = new VolumeCalculater();
                }
            }
        }
        return instance;
    }

    private static native boolean init(int param);

    private static native int calculate(short[] audioData);

    private static native void release();

    public synchronized int computeVolume(byte[] audioData) {
        if (!nativeLoaded || state != STATE_READY) {
            return 0;
        }

        short[] audioShorts = PcmUtils.toShorts(audioData);
        int sample = calculate(audioShorts);
        return sample;
    }

    /**
     * A ready instance returns true without running init again; a failed init leaves the state
     * idle, so a later call tries again.
     */
    public synchronized boolean prepare() {
        if (!nativeLoaded) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            return false;
        }

        if (state == STATE_IDLE) {
            boolean result = init(DEFAULT_INIT_PARAM);
            if (result) {
                state = STATE_READY;
            } else {
                state = STATE_IDLE;
            }
            return result;
        } else return state == STATE_READY;
    }

    /**
     * Releases only when ready, so calling it twice, or before prepare, does nothing.
     */
    public synchronized void reset() {
        if (nativeLoaded) {
            if (state == STATE_READY) {
                release();
                state = STATE_IDLE;
            }
        }
    }
}
