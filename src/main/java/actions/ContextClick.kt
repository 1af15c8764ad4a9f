package actions

import android.content.Context
import android.view.View

/** A click whose action, selected by [kind], runs in [context]. */
class ContextClick(@JvmField val context: Context, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {}
}
