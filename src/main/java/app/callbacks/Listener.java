/*
 * Marks a Kotlin function returning Object, with no invoke of its own.
 */
package app.callbacks;

import kotlin.Function;

public interface Listener extends Function<Object> {
}
