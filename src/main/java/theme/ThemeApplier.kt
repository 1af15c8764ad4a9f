package theme

import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate
import settings.AppSettings

/** Applies the night-mode setting to the app's screens. */
object ThemeApplier {
    @JvmStatic
    fun apply(activity: Activity) {
        AppCompatDelegate.setDefaultNightMode(
            if (AppSettings.instance.nightMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
