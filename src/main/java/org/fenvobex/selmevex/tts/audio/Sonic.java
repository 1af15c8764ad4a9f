package org.fenvobex.selmevex.tts.audio;

/**
 * Stream speed, pitch, rate and volume changer for 16-bit little-endian PCM (the Sonic algorithm:
 * pitch-period overlap-add for speed, linear resampling for rate). Bytes are written in and read
 * back out; samples that cannot be processed yet stay buffered for the next write.
 */
public class Sonic {

    private static final int MIN_PITCH = 65;
    private static final int MAX_PITCH = 400;
    // Pitch search runs on input downsampled to about this rate unless quality is non-zero.
    private static final int AMDF_FREQ = 4000;

    private final int sampleRate;
    private final int numChannels;
    private final int minPeriod;
    private final int maxPeriod;
    private final int maxRequired;

    private short[] inputBuffer;
    private short[] outputBuffer;
    private short[] pitchBuffer;
    private short[] downSampleBuffer;
    private int numInputSamples;
    private int numOutputSamples;
    private int numPitchSamples;
    private int remainingInputToCopy;
    private int oldRatePosition;
    private int newRatePosition;

    private float speed = 1f;
    private float pitch = 1f;
    private float rate = 1f;
    private float volume = 1f;
    private boolean chordPitch;
    private int quality;

    public Sonic(int sampleRate, int numChannels) {
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
        minPeriod = sampleRate / MAX_PITCH;
        maxPeriod = sampleRate / MIN_PITCH;
        maxRequired = 2 * maxPeriod;
        inputBuffer = new short[maxRequired * numChannels];
        outputBuffer = new short[maxRequired * numChannels];
        pitchBuffer = new short[maxRequired * numChannels];
        downSampleBuffer = new short[maxRequired];
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setRate(float rate) {
        this.rate = rate;
        oldRatePosition = 0;
        newRatePosition = 0;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Only the resampling pitch change is made; the flag is kept for callers that set it.
     */
    public void setChordPitch(boolean chordPitch) {
        this.chordPitch = chordPitch;
    }

    /**
     * 0 searches the pitch period on downsampled input (faster); any other value uses every
     * sample.
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void writeBytesToStream(byte[] inBuffer, int numBytes) {
        int numSamples = numBytes / (2 * numChannels);
        inputBuffer = enlarge(inputBuffer, numInputSamples, numSamples);
        int base = numInputSamples * numChannels;
        for (int i = 0; i < numSamples * numChannels; i++) {
            inputBuffer[base + i] = (short) ((inBuffer[2 * i] & 0xff) | (inBuffer[2 * i + 1] << 8));
        }
        numInputSamples += numSamples;
        processStreamInput();
    }

    /**
     * Returns the number of bytes written to outBuffer, at most maxBytes.
     */
    public int readBytesFromStream(byte[] outBuffer, int maxBytes) {
        int numSamples = Math.min(numOutputSamples, maxBytes / (2 * numChannels));
        if (numSamples == 0) {
            return 0;
        }
        int count = numSamples * numChannels;
        for (int i = 0; i < count; i++) {
            short sample = outputBuffer[i];
            outBuffer[2 * i] = (byte) sample;
            outBuffer[2 * i + 1] = (byte) (sample >> 8);
        }
        int remaining = numOutputSamples - numSamples;
        System.arraycopy(outputBuffer, count, outputBuffer, 0, remaining * numChannels);
        numOutputSamples = remaining;
        return count * 2;
    }

    private short[] enlarge(short[] buffer, int used, int extra) {
        int needed = (used + extra) * numChannels;
        if (needed <= buffer.length) {
            return buffer;
        }
        short[] bigger = new short[Math.max(needed, buffer.length + (buffer.length >> 1))];
        System.arraycopy(buffer, 0, bigger, 0, used * numChannels);
        return bigger;
    }

    private void processStreamInput() {
        int originalNumOutputSamples = numOutputSamples;
        float s = speed / pitch;
        float r = rate * pitch;
        if (s > 1.00001f || s < 0.99999f) {
            changeSpeed(s);
        } else {
            copyToOutput(inputBuffer, 0, numInputSamples);
            numInputSamples = 0;
        }
        if (r != 1f) {
            adjustRate(r, originalNumOutputSamples);
        }
        if (volume != 1f) {
            int end = numOutputSamples * numChannels;
            for (int i = originalNumOutputSamples * numChannels; i < end; i++) {
                int value = (int) (outputBuffer[i] * volume);
                outputBuffer[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
            }
        }
    }

    private void copyToOutput(short[] samples, int position, int numSamples) {
        outputBuffer = enlarge(outputBuffer, numOutputSamples, numSamples);
        System.arraycopy(samples, position * numChannels, outputBuffer, numOutputSamples * numChannels, numSamples * numChannels);
        numOutputSamples += numSamples;
    }

    private void changeSpeed(float speed) {
        if (numInputSamples < maxRequired) {
            return;
        }
        int position = 0;
        do {
            if (remainingInputToCopy > 0) {
                int numSamples = Math.min(maxRequired, remainingInputToCopy);
                copyToOutput(inputBuffer, position, numSamples);
                remainingInputToCopy -= numSamples;
                position += numSamples;
            } else {
                int period = findPitchPeriod(position);
                if (speed > 1f) {
                    position += period + skipPitchPeriod(position, speed, period);
                } else {
                    position += insertPitchPeriod(position, speed, period);
                }
            }
        } while (position + maxRequired <= numInputSamples);
        numInputSamples -= position;
        System.arraycopy(inputBuffer, position * numChannels, inputBuffer, 0, numInputSamples * numChannels);
    }

    private int skipPitchPeriod(int position, float speed, int period) {
        int newSamples;
        if (speed >= 2f) {
            newSamples = (int) (period / (speed - 1f));
        } else {
            newSamples = period;
            remainingInputToCopy = (int) (period * (2f - speed) / (speed - 1f));
        }
        outputBuffer = enlarge(outputBuffer, numOutputSamples, newSamples);
        overlapAdd(newSamples, outputBuffer, numOutputSamples, inputBuffer, position, inputBuffer, position + period);
        numOutputSamples += newSamples;
        return newSamples;
    }

    private int insertPitchPeriod(int position, float speed, int period) {
        int newSamples;
        if (speed < 0.5f) {
            newSamples = (int) (period * speed / (1f - speed));
        } else {
            newSamples = period;
            remainingInputToCopy = (int) (period * (2f * speed - 1f) / (1f - speed));
        }
        outputBuffer = enlarge(outputBuffer, numOutputSamples, period + newSamples);
        System.arraycopy(inputBuffer, position * numChannels, outputBuffer, numOutputSamples * numChannels, period * numChannels);
        overlapAdd(newSamples, outputBuffer, numOutputSamples + period, inputBuffer, position + period, inputBuffer, position);
        numOutputSamples += period + newSamples;
        return newSamples;
    }

    private void overlapAdd(int numSamples, short[] out, int outPos, short[] rampDown, int rampDownPos, short[] rampUp, int rampUpPos) {
        for (int ch = 0; ch < numChannels; ch++) {
            int o = outPos * numChannels + ch;
            int d = rampDownPos * numChannels + ch;
            int u = rampUpPos * numChannels + ch;
            for (int t = 0; t < numSamples; t++) {
                out[o] = (short) ((rampDown[d] * (numSamples - t) + rampUp[u] * t) / numSamples);
                o += numChannels;
                d += numChannels;
                u += numChannels;
            }
        }
    }

    /**
     * Averages channels (and, with skip above 1, neighbouring samples) into downSampleBuffer.
     */
    private void downSampleInput(int position, int skip) {
        int numSamples = maxRequired / skip;
        int samplesPerValue = numChannels * skip;
        int index = position * numChannels;
        for (int i = 0; i < numSamples; i++) {
            int value = 0;
            for (int j = 0; j < samplesPerValue; j++) {
                value += inputBuffer[index++];
            }
            downSampleBuffer[i] = (short) (value / samplesPerValue);
        }
    }

    private int findPitchPeriod(int position) {
        int skip = (sampleRate > AMDF_FREQ && quality == 0) ? sampleRate / AMDF_FREQ : 1;
        downSampleInput(position, skip);
        int period = findPitchPeriodInRange(minPeriod / skip, maxPeriod / skip);
        if (skip != 1) {
            period *= skip;
            int min = Math.max(period - (skip << 2), minPeriod);
            int max = Math.min(period + (skip << 2), maxPeriod);
            downSampleInput(position, 1);
            period = findPitchPeriodInRange(min, max);
        }
        return period;
    }

    /**
     * The period with the smallest mean absolute difference between the signal and itself shifted
     * by that period.
     */
    private int findPitchPeriodInRange(int minP, int maxP) {
        int bestPeriod = 0;
        long minDiff = 1;
        for (int period = minP; period <= maxP; period++) {
            long diff = 0;
            for (int i = 0; i < period; i++) {
                diff += Math.abs(downSampleBuffer[i] - downSampleBuffer[period + i]);
            }
            if (bestPeriod == 0 || diff * bestPeriod < minDiff * period) {
                minDiff = diff;
                bestPeriod = period;
            }
        }
        return bestPeriod;
    }

    private void adjustRate(float rate, int originalNumOutputSamples) {
        int newSampleRate = (int) (sampleRate / rate);
        int oldSampleRate = sampleRate;
        // Keeps the position products below int overflow.
        while (newSampleRate > (1 << 14) || oldSampleRate > (1 << 14)) {
            newSampleRate >>= 1;
            oldSampleRate >>= 1;
        }
        if (numOutputSamples == originalNumOutputSamples) {
            return;
        }
        int moved = numOutputSamples - originalNumOutputSamples;
        pitchBuffer = enlarge(pitchBuffer, numPitchSamples, moved);
        System.arraycopy(outputBuffer, originalNumOutputSamples * numChannels, pitchBuffer, numPitchSamples * numChannels, moved * numChannels);
        numOutputSamples = originalNumOutputSamples;
        numPitchSamples += moved;
        int position;
        for (position = 0; position < numPitchSamples - 1; position++) {
            while ((oldRatePosition + 1) * newSampleRate > newRatePosition * oldSampleRate) {
                outputBuffer = enlarge(outputBuffer, numOutputSamples, 1);
                for (int ch = 0; ch < numChannels; ch++) {
                    outputBuffer[numOutputSamples * numChannels + ch] = interpolate(position * numChannels + ch, oldSampleRate, newSampleRate);
                }
                newRatePosition++;
                numOutputSamples++;
            }
            oldRatePosition++;
            if (oldRatePosition == oldSampleRate) {
                oldRatePosition = 0;
                newRatePosition = 0;
            }
        }
        numPitchSamples -= position;
        System.arraycopy(pitchBuffer, position * numChannels, pitchBuffer, 0, numPitchSamples * numChannels);
    }

    private short interpolate(int index, int oldSampleRate, int newSampleRate) {
        short left = pitchBuffer[index];
        short right = pitchBuffer[index + numChannels];
        int position = newRatePosition * oldSampleRate;
        int leftPosition = oldRatePosition * newSampleRate;
        int rightPosition = (oldRatePosition + 1) * newSampleRate;
        int ratio = rightPosition - position;
        int width = rightPosition - leftPosition;
        return (short) ((ratio * left + (width - ratio) * right) / width);
    }
}
