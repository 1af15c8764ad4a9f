/*
 * Narrows Kotlin's one-argument function type to Object argument and result.
 */
package app.callbacks;

import kotlin.jvm.functions.Function1;

public interface UnaryCallback extends Function1<Object, Object> {
	Object invoke(Object t);
}
