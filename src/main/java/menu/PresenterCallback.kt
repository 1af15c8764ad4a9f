package menu

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter

/** A menu presenter's callback, under the names the app uses for appcompat's two calls. */
interface PresenterCallback : MenuPresenter.Callback {
    fun onMenuToggled(k: MenuModel, z: Boolean)

    fun onSubMenuSelected(k: MenuModel): Boolean

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) = onMenuToggled(menu, allMenusAreClosing)

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean = onSubMenuSelected(subMenu)
}
