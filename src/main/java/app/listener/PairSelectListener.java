package app.listener;

/** Told the value of the item picked from a list of name/value pairs. */
public interface PairSelectListener {
    void onSelect(String value);
}
