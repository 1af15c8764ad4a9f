package runtime

/** Observers of work events, keyed by their owner; [weak] tells whether the owner holds them weakly. */
class ObserverRegistry(@JvmField val weak: Boolean) {
    @JvmField
    val observers = LinkedHashMap<Any, (WorkEvent) -> Unit>()
}
