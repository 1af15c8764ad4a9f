/*
 * Exposes the library's semaphore segment factory as a (Long, Any?) -> Any? function reference.
 * Each invoke looks up the class and accessor method again by reflection, then calls it statically
 * with the id and previous segment.
 */
package R5

import kotlin.jvm.internal.FunctionReferenceImpl

class g_2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags),
    (Long, Any?) -> Any? {

    // SemaphoreSegment is private to the library's file: reach createSegment through its public accessor
    override fun invoke(id: Long, prev: Any?): Any? = Class.forName("kotlinx.coroutines.sync.SemaphoreKt")
        .getMethod("access\$createSegment", java.lang.Long.TYPE, Class.forName("kotlinx.coroutines.sync.SemaphoreSegment")).invoke(null, id, prev)

    companion object {
        // Single shared reference built with arity 2. Its name and signature describe
        // createSegment taking a long and a SemaphoreSegment.
        @JvmField
        val INSTANCE = g_2(
            2, Class.forName("kotlinx.coroutines.sync.SemaphoreKt"), "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }
}
