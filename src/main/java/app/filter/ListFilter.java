package app.filter;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import codec.StringDecoder;

/** Filters a list by a search query of the form field, separator, value (or a bare value). */
public abstract class ListFilter {

    public abstract void applyFilter(Pair search, ArrayList source, ArrayList out, HashSet seen);

    public void applyFilter(String query, List source, ArrayList out, HashSet seen) {
        out.clear();
        // A closed search hands on a null query: the whole list.
        query = query == null ? "" : query;
        String separator = StringDecoder.decode(new byte[]{}, new byte[]{});
        int at = separator.isEmpty() ? -1 : query.indexOf(separator);
        Pair<String, String> search = at < 0 ? new Pair<>("", query)
                : new Pair<>(query.substring(0, at), query.substring(at + separator.length()));
        applyFilter(search, source instanceof ArrayList ? (ArrayList) source : new ArrayList(source), out, seen);
    }
}
