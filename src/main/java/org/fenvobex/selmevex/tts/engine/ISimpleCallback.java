/*
 * Declares one no-argument callback, done, to signal completion.
 */
package org.fenvobex.selmevex.tts.engine;

public interface ISimpleCallback {
    void done();
}
