/*
 * Handles a tap on a SearchView suggestion. It reads the text column of the tapped row from the
 * view's suggestions adapter and stores it in the controller's shared history, either as the first
 * word when history is empty or in place of its last word. It then writes the history back into
 * the search box, each word followed by a space, without submitting. Both switch branches run the
 * same steps, so the mode value does not change what happens.
 */
package search;

import codec.StringDecoder;
import android.database.Cursor;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;




public final class SuggestionClickListener implements SearchView.OnSuggestionListener {
    public final int mode;
    public final SearchController controller;
    public final SearchView view;

    public SuggestionClickListener(SearchController controller, SearchView view, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public final boolean onSuggestionClick(int arg) {
        SearchController controller = this.controller;
        Cursor cursor;
        SearchView view = this.view;
        switch (mode) {
            case 0: {
                cursor = (Cursor) view.getSuggestionsAdapter().getItem(arg);
                String query = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                // Example: with history ["red"], tapping "blue" gives ["blue"] and the box reads
                // "blue " with a trailing space.
                if (controller.history.isEmpty()) {
                    controller.history.add(query);
                } else {
                    controller.history.set(controller.history.size() - 1, query);
                }
                ArrayList<String> history = controller.history;
                StringBuilder builder = new StringBuilder();
                for (String cs : history) {
                    builder.append(cs);
                    builder.append(" ");
                }
                // Passing false fills the box without submitting the query.
                view.setQuery(builder.toString(), false);
                break;
            }
            default: {
                cursor = (Cursor) view.getSuggestionsAdapter().getItem(arg);
                String query = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (controller.history.isEmpty()) {
                    controller.history.add(query);
                } else {
                    controller.history.set(controller.history.size() - 1, query);
                }
                ArrayList<String> history = controller.history;
                StringBuilder builder = new StringBuilder();
                for (String cs : history) {
                    builder.append(cs);
                    builder.append(" ");
                }
                view.setQuery(builder.toString(), false);
            }
        }
        // True stops SearchView from applying its default of replacing the query with the raw
        // suggestion.
        return true;
    }
}
