package widget

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import menu.MenuModel

/** appcompat's menu callback: item selection is [onNavigationItemSelected], a mode change [onMenuClosed]. */
interface MenuCallback : MenuBuilder.Callback {
    fun onNavigationItemSelected(k: MenuModel, item: MenuItem): Boolean

    fun onMenuClosed(k: MenuModel)

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean = onNavigationItemSelected(menu, item)

    override fun onMenuModeChange(menu: MenuBuilder) = onMenuClosed(menu)
}
