/*
 * Holds no elements: get returns null, fold returns the initial value, minusKey returns this
 * object, and plus returns the given context as is; its hash code is 0.
 */
package app.coroutine

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

public object EmptyCoroutineContext : CoroutineContext, Serializable {

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

    override operator fun plus(context: CoroutineContext): CoroutineContext = context

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"

}
