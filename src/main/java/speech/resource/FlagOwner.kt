package speech.resource

import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the flag that [DeferredAction] (methods 3 and up) sets. */
interface FlagOwner {
    val flag: MutableStateFlow<Boolean>
}
