package menu

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.MenuItemHoverListener

/** appcompat's menu item hover listener: exit drops pending submenu opens, enter schedules one. */
interface ItemHoverListener : MenuItemHoverListener {
    fun removeMenuCallbacks(k: MenuModel, n: MenuItemModel)

    fun scheduleMenuShow(k: MenuModel, n: MenuItemModel)

    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) = removeMenuCallbacks(menu, item)

    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItem) = scheduleMenuShow(menu, item)
}
