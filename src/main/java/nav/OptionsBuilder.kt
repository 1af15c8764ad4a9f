package nav

/** Builds the options of one navigation: animations and how far the back stack is popped first. */
class OptionsBuilder {
    /** Animation resources; -1 = none, 0 = the default. */
    class Options {
        @JvmField var enterAnim = -1
        @JvmField var exitAnim = -1
        @JvmField var popEnterAnim = -1
        @JvmField var popExitAnim = -1
    }

    @JvmField val options = Options()
    /** The destination id to pop up to first, -1 for none. */
    @JvmField var popUpToId = -1
    @JvmField var popUpToInclusive = false
}
