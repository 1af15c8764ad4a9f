package colors

import android.content.Context
import android.content.res.ColorStateList
import androidx.appcompat.content.res.AppCompatResources

/** Loads color resources, color state lists included. */
object ColorLoader {
    @JvmStatic
    fun getColor(context: Context, id: Int): ColorStateList? = AppCompatResources.getColorStateList(context, id)
}
