package retained

import androidx.lifecycle.ViewModel

/**
 * Retained state of one fragment host across configuration changes: the retained fragments and the child models by
 * fragment id. [stateAutomaticallySaved] = the host saves this state itself, so clearing it on destroy is left to the host.
 */
class RetainedStateModel(@JvmField val stateAutomaticallySaved: Boolean) : ViewModel() {
    @JvmField val retainedFragments = HashMap<String, Any>()
    @JvmField val childModels = HashMap<String, RetainedStateModel>()
    @JvmField var cleared = false

    override fun onCleared() {
        cleared = true
    }
}
