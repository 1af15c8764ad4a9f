package appcompat

import android.view.Window
import androidx.appcompat.widget.DecorToolbar

/** A toolbar used as action bar, with the window callback its menu reports to. */
class ToolbarController(@JvmField val decor: DecorToolbar, @JvmField val windowCallback: Window.Callback)
