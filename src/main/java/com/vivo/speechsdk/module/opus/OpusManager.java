/*
 * Owns the single process-wide Opus encoder and decoder state and serves it to the coder wrappers,
 * with the instance created by the Holder class on the first getInstance call. The init and
 * release methods synchronize on the manager and flip encoderReady and decoderReady. The encode,
 * pack and decode paths instead lock on the NativeEncoder or NativeDecoder object, so encoding and
 * decoding do not wait on each other. Each data call returns null until the matching init has run,
 * and it hands the sample rate fixed at init to its native calls.
 */
package com.vivo.speechsdk.module.opus;


import codec.StringDecoder;
import app.util.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * Class description：封装 OPUS 编解码核心逻辑，统一编解码器状态，提供线程安全的编码/解码接口
 * </p>
 */
public final class OpusManager {
    private static final String label = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final int RATE_16K = 16000;
    public static final int RATE_24K = 24000;
    public static final int RATE_32K = 32000;
    public static final int RATE_48K = 48000;
    public static final int CHANNELS_MONO = 1;
    public static final int CHANNELS_STEREO = 2;
    /**
     * MODE_MONO and MODE_STEREO are the last argument of Opus.ogg, and that argument is the only
     * thing that separates packing from unpacking below.
     */
    public static final int MODE_MONO = 1;
    public static final int MODE_STEREO = 2;

    /**
     * These are static and written only by a first successful init, so they keep the last
     * initialized rate after a release.
     */
    private static int encoderRate = RATE_16K;
    private static int decoderRate = RATE_16K;

    private final NativeEncoder nativeEncoder;
    private final NativeDecoder nativeDecoder;
    /**
     * They are set under the manager's lock and read by the data paths, which hold other locks.
     */
    private final AtomicBoolean encoderReady;
    private final AtomicBoolean decoderReady;

    private OpusManager() {
        this.nativeEncoder = new NativeEncoder();
        this.nativeDecoder = new NativeDecoder();
        this.encoderReady = new AtomicBoolean(false);
        this.decoderReady = new AtomicBoolean(false);
    }
    public static class Holder {
        private static final OpusManager INSTANCE = new OpusManager();

        private Holder() {}

        public static OpusManager get() {
            return INSTANCE;
        }
    }

    public static OpusManager getInstance() {
        return Holder.get();
    }

    /**
     * The return codes of both inits are dropped here.
     */
    public synchronized void initCodecs(int encoderSampleRate, int decoderSampleRate) {
        initEncoder(encoderSampleRate);
        initDecoder(decoderSampleRate);
    }

    public synchronized int initEncoder(int sampleRate) {
        if (Opus.isAvailable()) {
            // Only the first call while not ready takes effect. With Opus available,
            // initEncoder(16000) followed by initEncoder(48000) returns 0 both times, but the
            // encoder keeps 16000 until releaseEncoder clears the flag.
            if (!encoderReady.get()) {
                encoderRate = sampleRate;
                Opus.initOpusEncoder(sampleRate);
                encoderReady.set(true);
            }
            return 0;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        // Nothing is initialized on this path.
        return 30119;
    }

    public synchronized void releaseEncoder() {
        // The guard makes a repeated release a no-op, so destroyEncoder runs at most once per
        // init.
        if (encoderReady.get()) {
            Opus.destroyEncoder();
            encoderReady.set(false);
        }
    }

    /**
     * This method is not synchronized itself; initCodecs takes the lock.
     */
    public void initDefault() {
        initCodecs(RATE_16K, RATE_16K);
    }

    public synchronized int initDecoder(int sampleRate) {
        if (Opus.isAvailable()) {
            if (!decoderReady.get()) {
                decoderRate = sampleRate;
                Opus.initOpusDecoder(sampleRate);
                decoderReady.set(true);
            }
            return 0;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        return 30119;
    }

    /**
     * Returns null for null data or an unready encoder. The channel argument also decides whether
     * the header is prepended.
     */
    public byte[] packOgg(byte[] data, int channel) {
        synchronized (nativeEncoder) {
            if (data != null && encoderReady.get()) {
                byte[] head;
                if (channel == 0) {
                    head = nativeEncoder.header(encoderRate);
                } else {
                    head = null;
                }
                byte[] oggData = nativeEncoder.oggPack(data, encoderRate, channel);
                int headLen = head != null ? head.length : 0;
                // Header and packed data are joined: a 19-byte header and 100 bytes of Ogg data
                // give a 119-byte array with the data starting at index 19.
                byte[] result = new byte[headLen + oggData.length];
                if (head != null) {
                    System.arraycopy(head, 0, result, 0, head.length);
                }
                System.arraycopy(oggData, 0, result, headLen, oggData.length);
                return result;
            }
            return null;
        }
    }

    public synchronized void releaseDecoder() {
        if (decoderReady.get()) {
            Opus.destroyDecoder();
            decoderReady.set(false);
        }
    }

    public byte[] encodePcm(short[] pcmData, int channelMode) {
        synchronized (nativeEncoder) {
            if (pcmData != null && encoderReady.get()) {
                return nativeEncoder.encodePcm(pcmData, encoderRate, channelMode);
            }
            return null;
        }
    }

    public byte[] decodeOgg(byte[] data, int channel) {
        synchronized (nativeDecoder) {
            if (!decoderReady.get()) {
                return null;
            }
            byte[] head = null;
            // Both 0 and 3 get the header here, while in packOgg only 0 does.
            if (channel == 0 || channel == 3) {
                head = nativeDecoder.header(decoderRate);
            }
            byte[] decoded = nativeDecoder.oggUnpack(data, decoderRate, channel);
            int headLen = head != null ? head.length : 0;
            byte[] result = new byte[headLen + decoded.length];
            if (head != null) {
                System.arraycopy(head, 0, result, 0, head.length);
            }
            System.arraycopy(decoded, 0, result, headLen, decoded.length);
            return result;
        }
    }

    /**
     * Same as encodePcm with the mode fixed to CHANNELS_MONO; decodeMono does the same for
     * decodeRaw.
     */
    public byte[] encodeMono(short[] pcmData) {
        synchronized (nativeEncoder) {
            if (pcmData != null && encoderReady.get()) {
                return nativeEncoder.encodePcm(pcmData, encoderRate, CHANNELS_MONO);
            }
            return null;
        }
    }

    public byte[] decodeRaw(byte[] packet, int channelMode) {
        synchronized (nativeDecoder) {
            if (packet != null && decoderReady.get()) {
                return nativeDecoder.decodeOpus(packet, decoderRate, channelMode);
            }
            return null;
        }
    }

    public byte[] decodeMono(byte[] packet) {
        synchronized (nativeDecoder) {
            if (packet != null && decoderReady.get()) {
                return nativeDecoder.decodeOpus(packet, decoderRate, CHANNELS_MONO);
            }
            return null;
        }
    }

    /**
     * Releases the encoder first, then the decoder; each step is a no-op if that side was not
     * initialized.
     */
    public synchronized void releaseAll() {
        releaseEncoder();
        releaseDecoder();
    }

    /**
     * These wrappers hold no state; OpusManager calls them only inside
     * synchronized(nativeEncoder).
     */
    public static class NativeEncoder {
        private NativeEncoder() {}

        public byte[] encodePcm(short[] data, int sampleRate, int mode) {
            return Opus.encode(data, sampleRate, mode);
        }

        public byte[] header(int sampleRate) {
            return Opus.oggHead(sampleRate);
        }

        public byte[] oggPack(byte[] data, int sampleRate, int channel) {
            // Same native call as NativeDecoder.oggUnpack except for the final MODE_MONO argument.
            return Opus.ogg(data, sampleRate, channel, MODE_MONO);
        }
    }

    /**
     * OpusManager calls these wrappers only inside synchronized(nativeDecoder).
     */
    public static class NativeDecoder {
        private NativeDecoder() {}

        public byte[] oggUnpack(byte[] data, int sampleRate, int channel) {
            return Opus.ogg(data, sampleRate, channel, MODE_STEREO);
        }

        public byte[] header(int sampleRate) {
            // Same Opus.oggHead call as on the encoder side, but with the decoder's rate.
            return Opus.oggHead(sampleRate);
        }

        public byte[] decodeOpus(byte[] data, int sampleRate, int channels) {
            return Opus.decode(data, sampleRate, channels);
        }
    }
}
