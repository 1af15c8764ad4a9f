package app.bridge

import java.lang.ref.WeakReference

/** The install id kept for one context reference. */
class Installation {
    @JvmField var reference: WeakReference<*>? = null
    @JvmField var id: String? = null
}
