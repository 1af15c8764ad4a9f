package org.fenvobex.selmevex.tts.audio;

public class AudioUtil {

    /**
     * Raises 16-bit little-endian mono PCM from one sample rate to a higher one by linear
     * interpolation, e.g. 16000 to 24000 makes three samples out of every two.
     */
    public static byte[] upsampling(byte[] data, int fromRate, int toRate) {
        int inCount = data.length / 2;
        if (fromRate == toRate || inCount == 0) {
            return data;
        }
        int outCount = (int) ((long) inCount * toRate / fromRate);
        byte[] out = new byte[outCount * 2];
        for (int i = 0; i < outCount; i++) {
            double pos = (double) i * fromRate / toRate;
            int index = (int) pos;
            double frac = pos - index;
            int s0 = sample(data, Math.min(index, inCount - 1));
            int s1 = sample(data, Math.min(index + 1, inCount - 1));
            int value = (int) Math.round(s0 + (s1 - s0) * frac);
            out[i * 2] = (byte) value;
            out[i * 2 + 1] = (byte) (value >> 8);
        }
        return out;
    }

    private static int sample(byte[] data, int index) {
        return (short) ((data[index * 2] & 0xff) | (data[index * 2 + 1] << 8));
    }
}
