/*
 * SynthesizerFactory calls init on creation; MixEngine calls synthesize per text piece, stop and
 * destroy.
 */
package org.fenvobex.selmevex.tts.engine;

public interface ITTSSynthesizer {

    void init();

    void synthesize(float speed, float volume, String text, ISynthesizerCallback callback);

    void stop();

    void destroy();
}
