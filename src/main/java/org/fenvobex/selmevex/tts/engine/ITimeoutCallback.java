/*
 * Receives a title and a message; MixEngine sends one for each failed synthesis attempt.
 */
package org.fenvobex.selmevex.tts.engine;

public interface ITimeoutCallback {
    void onTimeout(String title, String msg);
}
