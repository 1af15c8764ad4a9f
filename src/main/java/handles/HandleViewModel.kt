package handles

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/** A view model that keeps the state handle it was made with. */
class HandleViewModel(@JvmField val handle: SavedStateHandle) : ViewModel()
