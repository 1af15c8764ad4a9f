package widget

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatDrawableManager

/** The shared drawable cache of the app's widgets. */
class ResourceCache private constructor() {
    /** The cache itself; loading goes through appcompat's drawable manager. */
    @JvmField
    val cache = this

    fun loadDrawable(context: Context, id: Int, failIfNotKnown: Boolean): Drawable? =
        AppCompatDrawableManager.get().getDrawable(context, id)

    companion object {
        private val instance = ResourceCache()

        @JvmStatic
        fun getInstance(): ResourceCache = instance
    }
}
