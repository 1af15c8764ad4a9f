/*
 * Callback that receives the Speaker whose listen action was clicked.
 */
package org.fenvobex.selmevex.tts.engine;

public interface ISpeakerCallback {
    void onListenClick(Speaker speaker);
}
