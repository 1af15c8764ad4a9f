package core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Where task callbacks are delivered: the main thread. */
object CallbackExecutors {
    @JvmField
    val executor: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
