/*
 * Fold step for CombinedCoroutineContext: method 0 joins elements with commas for toString, and
 * any other value merges one element into the accumulated context for plus.
 */
package app.coroutine

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

class ContextFoldFunction(
    @JvmField val method: Int,
) : (Any, CoroutineContext.Element) -> Any {

    override operator fun invoke(acc: Any, element: CoroutineContext.Element): Any =
        if (method == 0) {
            if (acc as String == "") {
                element.toString()
            } else {
                acc + ", " + element
            }
        } else {
            // Keep a ContinuationInterceptor outermost, so it is found first.
            var accumulator = acc as CoroutineContext
            element as CoroutineContext.Element
            val key: CoroutineContext.Key<*> = element.key
            // Removing the old same-key element first lets the new one replace it, so [A, B] plus
            // B2 with B's key gives [A, B2].
            val minus = accumulator.minusKey(key)
            if (minus === EmptyCoroutineContext) {
                element
            } else {
                val interceptor = minus[ContinuationInterceptor] as ContinuationInterceptor?
                if (interceptor == null) {
                    CombinedCoroutineContext(element, minus)
                } else {
                    // For example, [A, B] plus C, where B is the interceptor, becomes B over C
                    // over A, printed [A, C, B].
                    val left = minus.minusKey(ContinuationInterceptor)
                    if (left === EmptyCoroutineContext) {
                        CombinedCoroutineContext(interceptor, element)
                    } else {
                        CombinedCoroutineContext(interceptor, CombinedCoroutineContext(element, left))
                    }
                }
            }
        }

}
