/*
 * A CursorAdapter that shows suggestion strings. suggestions holds the full list, which
 * SearchController sets. runQueryOnBackgroundThread filters that list against the last typed word,
 * ignoring case, and builds a fresh MatrixCursor of (original position, text) rows that it also
 * keeps in matches. newView inflates a row layout, and bindView puts the row's text column into
 * that layout's text1 view.
 */
package search;

import codec.StringDecoder;
import androidx.cursoradapter.widget.CursorAdapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import emoji.TextHelper;


public final class SuggestionCursorAdapter extends CursorAdapter {
    public MatrixCursor matches;
    public List suggestions;

    public SuggestionCursorAdapter(Activity activity) {
        super(activity, new MatrixCursor(new String[]{}), false);
        // Starting with an empty list means a query made before any refresh yields an empty
        // cursor.
        suggestions = Collections.emptyList();
    }

    @Override
    public final Cursor runQueryOnBackgroundThread(CharSequence charSequence) {
        if (!TextUtils.isEmpty(charSequence)) {
            // Only the last word is matched. "  big red " trims to "big red" and splits to ["big",
            // "red"], so the keyword is "red", and "Reddish" matches because both sides are
            // lowercased.
            String[] texts = TextHelper.trimWhitespace(charSequence.toString()).split(" ");
            String keyword = texts[texts.length - 1].toLowerCase();
            matches = new MatrixCursor(new String[]{});
            int position = 0;
            for (String suggestion : (List<String>) suggestions) {
                if (suggestion.toLowerCase().contains(keyword)) {
                    matches.addRow(new Object[]{Integer.valueOf(position), suggestion});
                }
                // The position counts every suggestion, matched or not, so rows keep their index
                // in the full list: ["blue", "Red"] filtered by "red" gives one row at position 1.
                position++;
            }
        } else {
            // Null or empty input lists every suggestion unfiltered.
            matches = new MatrixCursor(new String[]{});
            int position2 = 0;
            for (String suggestion2 : (List<String>) suggestions) {
                matches.addRow(new Object[]{Integer.valueOf(position2), suggestion2});
                position2++;
            }
        }
        // The result also overwrites matches, replacing whatever refreshSuggestions put there.
        return matches;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}))));
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(2131492951, viewGroup, false);
    }
}
