/*
 * Supplies the suggestion strings that SearchController loads for a query.
 */
package search;

import java.util.List;

public interface SuggestionSource {
    List getSuggestions(String query);
}
