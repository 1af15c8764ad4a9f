package flow

import flowsupport.Symbols
import java.util.concurrent.atomic.AtomicReference

/** An atomically updated value; null is kept as [Symbols.NULL]. */
class AtomicCounter(initial: Any?) {
    private val ref = AtomicReference(initial ?: Symbols.NULL)

    fun load(): Any? = ref.get()

    fun compareAndSet(expect: Any?, update: Any?): Boolean = ref.compareAndSet(expect, update ?: Symbols.NULL)
}
