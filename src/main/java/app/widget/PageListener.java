package app.widget;

import java.util.List;

/** Told when a list moves to another page, with that page's items. */
public interface PageListener {
    void announcePageChange(int targetPage, List items);
}
