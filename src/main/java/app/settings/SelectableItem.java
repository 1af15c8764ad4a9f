/*
 * Row model for ItemAdapter. Text, count and highlighted are fixed, while state and checked stay
 * mutable so the row's listeners can flip them in place.
 */
package app.settings;

public final class SelectableItem {
    // title
    public final String text;
    // count
    public final int count;
    // state
    public int state;
    //highlighted
    public final boolean highlighted;
    // checked
    public boolean checked;

    public SelectableItem(String text, int count, int state, boolean highlighted, boolean checked) {
        this.text = text;
        this.count = count;
        this.state = state;
        this.highlighted = highlighted;
        this.checked = checked;
    }
}
