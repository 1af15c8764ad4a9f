package menu

/** A menu: appcompat's menu implementation. */
typealias MenuModel = androidx.appcompat.view.menu.MenuBuilder

/** An item of a [MenuModel]. */
typealias MenuItemModel = android.view.MenuItem
