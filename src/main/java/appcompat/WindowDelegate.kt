package appcompat

import android.view.Window
import androidx.appcompat.view.menu.MenuBuilder

/** The window of a screen whose action-bar menus report to the window callback. */
class WindowDelegate(@JvmField val window: Window) {
    private var closing = false

    /** Tells the window callback once that the action-bar menu [menu] closed. */
    fun closeMenu(menu: MenuBuilder) {
        if (closing) return
        closing = true
        window.callback?.onPanelClosed(108, menu)
        closing = false
    }
}
