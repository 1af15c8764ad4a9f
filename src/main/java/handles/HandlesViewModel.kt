package handles

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/** Keeps the state handles of one owner by key, across configuration changes. */
class HandlesViewModel : ViewModel() {
    @JvmField
    val handles = HashMap<String, SavedStateHandle>()
}
