/*
 * Pairs a loaded OfflineTts engine with an atomic reference count that starts at 1.
 */
package app.tts6;

import com.k2fsa.sherpa.onnx.OfflineTts;

import java.util.concurrent.atomic.AtomicInteger;

public final class TtsEntry {
    public final OfflineTts tts;
    public final AtomicInteger refCount;

    public TtsEntry(OfflineTts tts) {
        this.tts = tts;
        this.refCount = new AtomicInteger(1);
    }
}
