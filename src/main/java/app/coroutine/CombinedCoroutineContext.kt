/*
 * Stores a coroutine context as a chain of nodes, each holding one element and the rest of the
 * context in left, searched outer element first. Lookups walk the chain without recursion, fold
 * visits elements innermost first, and plus passes each added element to ContextFoldFunction,
 * which replaces any same-key element and keeps a ContinuationInterceptor outermost.
 */
package app.coroutine

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

class CombinedCoroutineContext(
    /** Not null. */
    @JvmField val element: CoroutineContext.Element,
    /** Not null. */
    @JvmField val left: CoroutineContext,
) : CoroutineContext, Serializable {

    /**
     * Each node's own element is tried before its left, and the first context in the chain that is
     * not a node answers last.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedCoroutineContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    /**
     * The left side is folded before this element, so for a node holding B over A the operation
     * sees A, then B.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * Returns a context with the elements of this context and of [context], keeping a
     * [ContinuationInterceptor][kotlin.coroutines.ContinuationInterceptor] outermost.
     */
    override operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) {
            this
        } else {
            context.fold<Any>(this, ContextFoldFunction(1)) as CoroutineContext
        }

    /**
     * Returns a context containing elements of this context, but without an element with
     * the specified [key].
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        element[key].let {
            if (it != null) {
                left
            } else {
                left.minusKey(key).let { newLeft ->
                    if (newLeft === left) {
                        this
                    } else if (newLeft === EmptyCoroutineContext) {
                        element
                    } else {
                        CombinedCoroutineContext(element, newLeft)
                    }
                }
            }
        }

    override fun toString(): String = "[" + fold("", ContextFoldFunction(0)) + ']'

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedCoroutineContext) return false
        // With equal link counts, finding each of this context's elements in other by key means
        // both hold the same elements, so [A, B] equals [B, A].
        return count() == other.count()
                && containsAll(other)
    }

    private fun containsAll(other: CombinedCoroutineContext): Boolean {
        var next = this
        while (true) {
            val element = next.element
            if (other[element.key] != element) {
                return false
            }
            val left = next.left
            if (left !is CombinedCoroutineContext) {
                val elem: CoroutineContext.Element = left as CoroutineContext.Element // Not null
                return other[elem.key] == elem
            }
            next = left
        }
    }

    /** Return count of [CombinedCoroutineContext] links in [this]. */
    private fun CoroutineContext.count(): Int {
        var count = 0
        var context = this
        while (context is CombinedCoroutineContext) { // left linked
            count++
            context = context.left
        }
        return count
    }

    /**
     * Adding the hashes makes the result independent of order, matching equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

}
