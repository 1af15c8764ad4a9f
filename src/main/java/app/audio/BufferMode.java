package app.audio;

/**
 * How SoundTouchSession holds audio: CACHE keeps whole clips in a map, STREAM runs samples
 * through SoundTouch in a fixed buffer.
 */
public enum BufferMode {
    CACHE,
    STREAM
}
