/*
 * Checked exception that carries a public, final int error code beside its message.
 */
package com.bytedance.speech;

public class SpeechCodedException extends Exception {
    public final int errorCode;

    public SpeechCodedException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
