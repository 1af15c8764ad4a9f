package app.bridge

/** The install id kept for one context reference. */
class Installation {
    @JvmField var id: String? = null
}
