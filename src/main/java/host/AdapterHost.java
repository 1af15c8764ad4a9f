package host;

/**
 * A list that the search bar filters: the search controller hands it the tag it was registered under
 * and the query typed (null when the search closes).
 */
public interface AdapterHost {
    void filter(String tag, String query);
}
