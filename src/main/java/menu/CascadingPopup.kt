package menu

import android.os.Handler
import android.os.Looper

/** A popup of nested menus; submenus open after a hover delay posted on [handler]. */
class CascadingPopup {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val showingMenus = ArrayList<ShownMenu>()
}
