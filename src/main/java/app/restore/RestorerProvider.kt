/*
 * Produces the bundle a SavedStateRegistry keeps for its owner, in a mode set by the constructor.
 * Mode 0 registers itself under the restarter key and saves its set of names as
 * classes_to_restore, the list RestorerObserver reads back on the next creation. Mode 1 holds an
 * activity and returns a new bundle with nothing put in it.
 */
package app.restore

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.savedstate.SavedStateRegistry
import app.speech.util.SpeakerHelper
import java.util.LinkedHashSet

class RestorerProvider : SavedStateRegistry.SavedStateProvider {
    val tag: Int
    val target: Any

    constructor(registry: SavedStateRegistry) {
        this.tag = 0
        this.target = LinkedHashSet<String>()
        // Registration happens inside the constructor, so each registry can take only one such
        // provider under this key.
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    constructor(activity: AppCompatActivity) {
        this.tag = 1
        this.target = activity
    }

    override fun saveState(): Bundle {
        when (tag) {
            0 -> {
                val init = SpeakerHelper.toBundle()
                // LinkedHashSet keeps insertion order, so names are saved, and later recreated, in
                // the order they were added.
                init.putStringArrayList("classes_to_restore", ArrayList(target as LinkedHashSet<String>))
                return init
            }
            else -> {
                val bundle = Bundle()
                (target as AppCompatActivity).getDelegate()
                return bundle
            }
        }
    }
}
