/*
 * Holds a flag, an integer mode, an arbitrary value and a copy-on-write listener list; each
 * constructor presets enabled and, optionally, mode and value.
 */
package app.speaker2

import java.util.concurrent.CopyOnWriteArrayList

class ListenerHolder {
    var enabled: Boolean = false
    var owner: (() -> Unit)? = null
    var mode: Int = 0
    var value: Any? = null
    val listeners = CopyOnWriteArrayList<Any?>()

    constructor(enabled: Boolean) {
        this.enabled = enabled
    }

    constructor(owner: Any?, mode: Int) : this(false) {
        this.mode = mode
        this.value = owner
    }

    /**
     * Only this constructor sets enabled to true, with mode 0 and the fragment as value.
     */
    constructor(fragment: VoiceListFragment) : this(true) {
        mode = 0
        value = fragment
    }
}
