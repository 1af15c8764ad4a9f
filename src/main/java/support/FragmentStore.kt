package support

import androidx.fragment.app.Fragment

/** The active fragments, by their `who` key. */
class FragmentStore {
    @JvmField
    val active = HashMap<String, Fragment>()

    fun findByWho(who: String): Fragment? = active[who]
}
