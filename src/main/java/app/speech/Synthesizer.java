/*
 * Contract for synthesizers: start, speak text with a callback, cancel, release.
 */
package app.speech;

public interface Synthesizer {
    void start();
    void cancel();
    void speak(float bar, float foo, String txt, SynthesisCallback2 cb);
    void release();
}
