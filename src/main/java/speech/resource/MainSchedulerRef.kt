package speech.resource

/** Reference to the `createMainScheduler` factory. */
object MainSchedulerRef : () -> MainScheduler {

    /**
     * Each call creates a new MainScheduler.
     */
    override fun invoke(): MainScheduler = MainScheduler()

}
