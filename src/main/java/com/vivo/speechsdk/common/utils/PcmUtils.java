package com.vivo.speechsdk.common.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * PCM sample conversions.
 */
public final class PcmUtils {

    private PcmUtils() {
    }

    /** 16-bit little-endian PCM bytes to samples (a trailing odd byte is dropped). */
    public static short[] toShorts(byte[] data) {
        short[] samples = new short[data.length / 2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }
}
