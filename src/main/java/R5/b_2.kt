package R5

import kotlin.jvm.internal.Lambda

class b_2(
    @JvmField val b: Int,
    @JvmField val c: Any?,
    @JvmField val d: Any?
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (b) {
            0 -> {
                (c as d_2).s(null)
            }
            1 -> {
                val mutex = c as d_2
                d_2.h.set(mutex, null)
                mutex.s(null)
            }
            else -> {
                (c as K5.d_2).c.removeCallbacks(d as Runnable)
            }
        }
    }
}
