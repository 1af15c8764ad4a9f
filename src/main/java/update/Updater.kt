package update

import android.app.Activity
import settings.AppSettings

/** Notes a new installed version once it is first started. */
object Updater {
    @JvmStatic
    fun check(activity: Activity) {
        val settings = AppSettings.instance
        if (settings.isVersionChanged) {
            settings.storeCurrentVersion()
        }
    }
}
