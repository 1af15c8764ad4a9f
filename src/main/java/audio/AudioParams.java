package audio;

/**
 * Format of recorded PCM audio: container format (1 = WAV/PCM), channels and sample rate.
 */
public class AudioParams {
    public int format = 1;
    public int channels = 1;
    public int sampleRate = 16000;
}
