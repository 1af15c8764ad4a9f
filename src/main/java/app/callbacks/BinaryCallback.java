/*
 * Narrows Kotlin's two-argument function type to Object arguments and result.
 */
package app.callbacks;

import kotlin.jvm.functions.Function2;

public interface BinaryCallback extends Function2<Object, Object, Object> {
	Object invoke(Object t, Object u);
}
