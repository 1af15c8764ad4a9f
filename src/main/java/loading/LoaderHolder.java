package loading;

/** Holds the loader a resource config fetches with (null when it has none). */
public final class LoaderHolder {
    public Object loader;

    public LoaderHolder(Object loader) {
        this.loader = loader;
    }
}
