package loaders

import androidx.lifecycle.ViewModel

/** Hosts the loaders of one screen. */
class LoaderHost {
    /** Keeps the loaders by id across configuration changes. */
    class StateViewModel : ViewModel() {
        @JvmField
        val loaders = HashMap<Int, Any?>()
    }
}
