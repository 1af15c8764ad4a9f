package app.view;

/** Told the value picked in a selection (e.g. a language code). */
public interface SelectionListener {
    void onSelected(String value);
}
