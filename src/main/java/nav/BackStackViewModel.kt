package nav

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore

/** Keeps one view-model store per back stack entry id, across configuration changes. */
class BackStackViewModel : ViewModel() {
    @JvmField
    val stores = HashMap<String, ViewModelStore>()

    override fun onCleared() {
        for (store in stores.values) store.clear()
        stores.clear()
    }
}
