package resources

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

/** Loads drawable resources, vector drawables included. */
object StringDecoder {
    @JvmStatic
    fun loadDrawable(context: Context, id: Int): Drawable? = AppCompatResources.getDrawable(context, id)
}
