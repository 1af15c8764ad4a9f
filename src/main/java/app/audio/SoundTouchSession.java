/*
 * Holds per-session audio state in one of two forms fixed at construction: a LinkedHashMap cache,
 * or a SoundTouch processor with a 4096-element short buffer. close frees whichever form exists.
 */
package app.audio;

import com.tianscar.soundtouch.SoundTouch;

import java.io.Closeable;
import java.util.LinkedHashMap;

import settings.AppSettings;

public final class SoundTouchSession implements Closeable {

    public final BufferMode bufferMode;
    public final LinkedHashMap cacheMap;
    public final SoundTouch soundTouch;
    public Object current = null;
    public short[] sampleBuffer;
    /**
     * Starts at -1.
     */
    public int position = -1;

    public SoundTouchSession() {
        // Only a retryCount of exactly 200 selects CACHE; every other value selects STREAM.
        BufferMode mode = AppSettings.instance.retryCount == 200 ? BufferMode.CACHE : BufferMode.STREAM;
        this.bufferMode = mode;
        if (bufferMode == BufferMode.CACHE) {
            cacheMap = new LinkedHashMap<>();
            sampleBuffer = null;
            soundTouch = null;
        } else {
            cacheMap = null;
            sampleBuffer = new short[4096];
            soundTouch = new SoundTouch();
        }
    }

    @Override
    public final void close() throws java.io.IOException {
        // Either field may be null depending on the mode, so each is checked before it is freed.
        if (soundTouch != null) {
            soundTouch.release();
        }
        if (cacheMap != null) {
            cacheMap.clear();
        }
        current = null;
        sampleBuffer = null;
    }

}
