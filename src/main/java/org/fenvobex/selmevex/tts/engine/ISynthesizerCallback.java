/*
 * Synthesizer events: MixEngine treats onBusy and onFailed as failure, onFinish as success, and
 * onSynthesize as audio.
 */
package org.fenvobex.selmevex.tts.engine;

public interface ISynthesizerCallback {

    void onBusy();

    void onStart();

    void onFinish(String msg);

    void onFailed(String msg);

    void onSynthesize(byte[] audioData, int offset, int length);
}
