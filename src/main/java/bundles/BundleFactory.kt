package bundles

import android.os.Bundle

/** Makes the bundles that carry playback events. */
class BundleFactory {
    companion object {
        @JvmField
        @Volatile
        var instance: BundleFactory? = null

        @JvmStatic
        fun create(): Bundle = Bundle()
    }
}
