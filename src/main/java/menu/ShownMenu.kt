package menu

import androidx.appcompat.view.menu.MenuBuilder

/** A menu shown in a [CascadingPopup]. */
class ShownMenu(@JvmField val menu: MenuBuilder)
