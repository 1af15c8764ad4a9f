/*
 * Receives raw recorded audio in frames; dataLength gives the used byte count.
 */
package com.autonavi.jni.audio.listeners;

public interface IAudioRecordStreamListener {
    public void dataFrame(byte[] data, int dataLength);
}
