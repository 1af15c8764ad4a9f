/*
 * Final checked exception whose only constructor takes a message string.
 */
package com.bytedance.speech;

public final class SpeechStatusException extends Exception {
    public SpeechStatusException(String message) {
        super(message);
    }
}
