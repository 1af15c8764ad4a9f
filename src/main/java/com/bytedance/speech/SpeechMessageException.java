/*
 * Final checked exception built only from a message string.
 */
package com.bytedance.speech;

public final class SpeechMessageException extends Exception {
    public SpeechMessageException(String message) {
        super(message);
    }
}
