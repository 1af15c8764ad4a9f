package async

import java.util.concurrent.Executor

/** Hands tasks to executors. */
object Dispatch {
    @JvmStatic
    fun execute(executor: Executor, task: Runnable) = executor.execute(task)
}
