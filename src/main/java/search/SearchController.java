/*
 * Tracks the search text and feeds suggestions into a shared SuggestionCursorAdapter. setQuery
 * stores the newest text as pendingQuery. While expanded, refreshSuggestions asks the
 * SuggestionSource once per distinct query and loads the results into the adapter, recording that
 * query as appliedQuery. A collapse, or a change of query, notifies the current AdapterHost with
 * filter(appliedQuery, null). The first constructor also wires up a SearchView; the second builds
 * only the adapter.
 */
package search;

import codec.StringDecoder;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.database.MatrixCursor;

import androidx.appcompat.widget.SearchView;

import base.Activity2;

import app.bridge.Dispatcher;

import host.AdapterHost;

import java.util.ArrayList;
import java.util.List;

import org.fenvobex.selmevex.ui.main.MainActivity;


public final class SearchController {
    public final SuggestionCursorAdapter adapter;
    /**
     * The last query whose suggestions were loaded; it stays null until the first refresh.
     */
    public String appliedQuery;
    public boolean expanded;
    /**
     * Words picked from suggestions. SuggestionClickListener fills it and rebuilds the search text
     * from it.
     */
    public final ArrayList history;
    public AdapterHost listener;
    public String pendingQuery;
    public final SuggestionSource provider;

    public SearchController(Activity2 activity, SearchView searchView, SuggestionSource suggestionSource) {
        appliedQuery = null;
        pendingQuery = null;
        expanded = false;
        history = new ArrayList();
        provider = suggestionSource;
        SearchableInfo searchableInfo = ((SearchManager) activity.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}))).getSearchableInfo(activity.getComponentName());
        searchView.setSearchableInfo(searchableInfo);
        searchView.setIconifiedByDefault(true);
        searchView.setSubmitButtonEnabled(true);
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(2131296818);
        // A threshold of 1 lets suggestions drop down after a single typed character.
        searchAutoComplete.setThreshold(1);
        adapter = new SuggestionCursorAdapter(activity);
        searchView.setSuggestionsAdapter(adapter);
        searchView.setOnSuggestionListener(new SuggestionClickListener(this, searchView, 0));
        searchView.setOnQueryTextListener(new Dispatcher(this, 13));
    }

    public SearchController(MainActivity activity, SuggestionSource suggestionProvider) {
        appliedQuery = null;
        pendingQuery = null;
        expanded = false;
        history = new ArrayList();
        provider = suggestionProvider;
        adapter = new SuggestionCursorAdapter(activity);
    }

    public final void refreshSuggestions() {
        String latestQuery = pendingQuery;
        // Does nothing when no query is pending or when it equals the one already loaded. For
        // example, a second expand with "cat" pending after "cat" was applied fetches nothing.
        if (!(latestQuery == null || latestQuery.equals(appliedQuery))) {
            latestQuery = pendingQuery;
            appliedQuery = latestQuery;
            List results = provider.getSuggestions(latestQuery);
            // Replaces both the full list and the matches cursor. Rows are (index, text), with the
            // index counting from 0 in the provider's order.
            adapter.suggestions = results;
            adapter.matches = new MatrixCursor(new String[]{});
            int index = 0;
            for (String result : (List<String>) results) {
                adapter.matches.addRow(new Object[]{Integer.valueOf(index), result});
                index++;
            }
        }
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            refreshSuggestions();
        } else if (listener != null) {
            // On collapse, the listener is asked to filter by the last applied query.
            listener.filter(appliedQuery, null);
        }
    }

    public final void setQuery(String query, AdapterHost dispatcher) {
        // The outgoing listener is told about the applied query before the new one replaces it.
        // query is dereferenced only when a listener exists, so a null query with no listener
        // simply leaves pendingQuery null.
        if (listener != null && !query.equals(appliedQuery)) {
            listener.filter(appliedQuery, null);
        }
        pendingQuery = query;
        listener = dispatcher;
        // While collapsed, the query is only stored; the fetch waits for setExpanded(true).
        if (expanded) {
            refreshSuggestions();
        }
    }
}
