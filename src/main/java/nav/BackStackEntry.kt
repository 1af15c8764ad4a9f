package nav

import android.os.Bundle

/** One entry of a back stack: the destination shown and the arguments it was opened with. */
class BackStackEntry(@JvmField val destination: Destination, arguments: Bundle?) {
    class SavedState(@JvmField val arguments: Bundle?) {
        /** A copy of the arguments, null when there were none. */
        fun copyArguments(): Bundle? = arguments?.let { Bundle(it) }
    }

    @JvmField val savedState = SavedState(arguments)
}
