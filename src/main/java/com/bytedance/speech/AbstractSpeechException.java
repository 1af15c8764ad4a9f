/*
 * Abstract checked exception with no members, meant to be extended.
 */
package com.bytedance.speech;

public abstract class AbstractSpeechException extends Exception {
}
