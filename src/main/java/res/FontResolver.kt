package res

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat

/** Loads font resources. */
object FontResolver {
    /** The font [id] in [style]; [callback] hears of it. The two flags are those of the platform loader. */
    @JvmStatic
    fun resolve(
        context: Context, id: Int, value: TypedValue, style: Int, callback: ResourcesCompat.FontCallback?,
        isRequestFromLayoutInflator: Boolean, isCachedOnly: Boolean,
    ): Typeface? = ResourcesCompat.getFont(context, id, value, style, callback)
}
