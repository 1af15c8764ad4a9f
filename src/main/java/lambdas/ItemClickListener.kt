package lambdas

import android.content.Context
import android.view.View
import app.bridge.Dispatcher
import java.io.File

/** Item click of the file sheet: a chosen file shows the [view] with the item actions. */
class ItemClickListener(
    @JvmField val dispatcher: Dispatcher,
    @JvmField val kind: Int,
    @JvmField val view: View,
    @JvmField val context: Context,
) {
    @JvmField
    var selected: File? = null

    fun onItemClick(file: File) {
        selected = file
        view.visibility = View.VISIBLE
    }
}
