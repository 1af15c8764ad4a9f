package support

import java.util.ArrayDeque

/** The fragments waiting for launch results, newest last, and the store to find them in. */
class FragmentController {
    @JvmField
    val launchedFragments = ArrayDeque<LaunchedFragment>()

    @JvmField
    val store = FragmentStore()
}
