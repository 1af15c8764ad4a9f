package nav

import android.os.Bundle

/** Shows destinations of one kind; [navigate] returns the destination shown, or null when none was. */
abstract class DestinationNavigator {
    class State {
        @JvmField val entries = ArrayList<BackStackEntry>()

        fun createEntry(destination: Destination, arguments: Bundle?): BackStackEntry = BackStackEntry(destination, arguments)
    }

    private val navigatorState = State()

    fun state(): State = navigatorState

    abstract fun navigate(destination: Destination, args: Bundle?, extras: TransitionOptions?): Destination?
}
