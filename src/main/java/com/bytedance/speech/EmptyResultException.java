/*
 * Final checked exception with no members of its own.
 */
package com.bytedance.speech;

public final class EmptyResultException extends Exception {
}
