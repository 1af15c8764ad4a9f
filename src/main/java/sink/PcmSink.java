package sink;

/**
 * Destination that a played PCM stream is saved to (see IBuffer.save).
 */
public abstract class PcmSink {
}
