package app.speech;

/**
 * Receives the progress of one Synthesizer.speak call.
 */
public interface SynthesisCallback2 {

    void onSpeakStart();

    void onAudioChunk(int length, byte[] data);

    void onSpeakFailed(String message);

    /**
     * Clears the state of a failed or finished request so the next one starts fresh.
     */
    void resetState();
}
