package runtime

/** An event about a unit of work, handed to the observers of an [ObserverRegistry]. */
open class WorkEvent(@JvmField val name: String?)
