package audio;

import app.speech.SpeechSynthesizer2;

/**
 * Where an engine that calls back with audio (the Vocalizer engine) sends it: the request being spoken (socketResult,
 * null when idle) and whether the queue was stopped, after which no more audio is written.
 */
public final class AudioSink {
    public volatile SocketResult socketResult;
    public volatile boolean stopedQueue;

    /** The request being spoken: its synthesizer, whose platform callback takes the audio. */
    public static final class SocketResult {
        public final Object synthesizer;

        public SocketResult(Object synthesizer) {
            this.synthesizer = synthesizer;
        }

        /** Hands length bytes of 16-bit PCM to the synthesizer's callback. */
        public void writeAudio(int length, byte[] data) {
            ((SpeechSynthesizer2) synthesizer).callback.audioAvailable(data, 0, length);
        }
    }
}
