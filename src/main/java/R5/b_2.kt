/*
 * Builds a one-argument completion handler whose code selects its action. Codes 0 and 1 unlock the
 * Mutex held in c with a null owner. Any other code removes Runnable d from Handler c.
 */
package R5

import android.os.Handler
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.sync.Mutex

class b_2(
    @JvmField val b: Int,
    @JvmField val c: Any?,
    @JvmField val d: Any?
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // The Throwable passed in is ignored, so every code acts the same whether or not a cause
        // is given.
        when (b) {
            0 -> {
                (c as Mutex).unlock(null)
            }
            1 -> {
                val mutex = c as Mutex
                mutex.unlock(null)
            }
            else -> {
                (c as Handler).removeCallbacks(d as Runnable)
            }
        }
    }
}
