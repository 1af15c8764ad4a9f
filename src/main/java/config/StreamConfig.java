package config;

/**
 * Format of a saved audio stream (see sink.StreamSink).
 */
public class StreamConfig {
    public int type;
    public int sampleRate;
}
