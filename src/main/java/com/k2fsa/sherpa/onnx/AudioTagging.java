/*
 * Wraps a native audio-tagging handle kept in ptr. The constructor loads the native library and
 * builds the handle from a config; createStream() yields OfflineStream objects to feed, and
 * compute() turns the native result into AudioEvent objects. release() frees the handle once, and
 * finalize() calls it as a fallback.
 */
package com.k2fsa.sherpa.onnx;

public class AudioTagging {
    private long ptr = 0;

    public AudioTagging(AudioTaggingConfig config) {
        LibraryLoader.maybeLoad();
        this.ptr = newFromFile(config);
    }

    public AudioEvent[] compute(OfflineStream stream) {
        return compute(stream, /*topK=*/-1);
    }

    public AudioEvent[] compute(OfflineStream stream, int topK) {
        Object[] objArray = compute(ptr, stream.getPtr(), topK);

        AudioEvent[] events = new AudioEvent[objArray.length];
        for (int i = 0; i < objArray.length; i++) {
            // Each native entry is an Object[] of name, index and probability in that order; the
            // casts and unboxing throw if the shape or types differ.
            Object[] eventArray = (Object[]) objArray[i];
            String name = (String) eventArray[0];
            int index = (Integer) eventArray[1];
            float prob = (Float) eventArray[2];

            events[i] = new AudioEvent(name, index, prob);
        }

        return events;
    }

    public OfflineStream createStream() {
        long p = createStream(ptr);
        return new OfflineStream(p);
    }

    private native void delete(long ptr);

    public void release() {
        // Zero marks a freed handle, so a second release, including the one from finalize(), does
        // nothing.
        if (this.ptr == 0) {
            return;
        }

        delete(this.ptr);
        this.ptr = 0;
    }

    @Override
    public void finalize() throws Throwable {
        release();
    }

    private native long newFromFile(
            AudioTaggingConfig config);

    private native long createStream(long ptr);

    private native Object[] compute(long audio_tagging_ptr, long stream_ptr, int topK);
}
