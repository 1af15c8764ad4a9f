package popup

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import app.bridge.Dispatcher
import menu.ShownMenu

/** Runs after the hover delay: closes the menu shown after [menu] and opens [item]'s submenu. */
class HoverRunnable(
    @JvmField val dispatcher: Dispatcher,
    @JvmField val next: ShownMenu?,
    @JvmField val item: MenuItem,
    @JvmField val menu: MenuBuilder,
) : Runnable {
    override fun run() {
        next?.menu?.close(false)
        if (item.isEnabled && item.hasSubMenu()) {
            menu.performItemAction(item, 4)
        }
    }
}
