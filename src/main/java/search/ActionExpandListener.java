/*
 * Forwards a menu item's expansion and collapse to SearchController.setExpanded with true or
 * false, and returns true each time so that the item is allowed to expand or collapse.
 */
package search;

import android.view.MenuItem;

public final class ActionExpandListener implements MenuItem.OnActionExpandListener {
    public final SearchController controller;

    public ActionExpandListener(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        controller.setExpanded(false);
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        controller.setExpanded(true);
        return true;
    }
}
