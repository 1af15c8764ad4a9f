package app.restore

import android.os.Bundle
import app.audio2.DelegatingHandler
import app.compat.CompatActivity
import app.speech.util.SpeakerHelper
import app.state.BundleUtils
import app.tuple.ValuePair
import app.util3.CollectionUtils
import java.util.LinkedHashSet

class RestorerProvider : SavedStateProvider {
    val tag: Int
    val target: Any

    constructor(registry: DelegatingHandler) {
        this.tag = 0
        this.target = LinkedHashSet<String>()
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    constructor(activity: CompatActivity) {
        this.tag = 1
        this.target = activity
    }

    override fun saveState(): Bundle {
        when (tag) {
            0 -> {
                val init = SpeakerHelper.toBundle(*arrayOfNulls<ValuePair>(0))
                BundleUtils.putStringList(init, "classes_to_restore", CollectionUtils.toList(target as LinkedHashSet<*>))
                return init
            }
            else -> {
                val bundle = Bundle()
                (target as CompatActivity).getDelegate()
                return bundle
            }
        }
    }
}
