package speech.resource;

/** How the model cache is kept; the number names the mode (ResourceConfig's default is 1). */
public final class CacheSettings {
    public final int mode;

    public CacheSettings(int mode) {
        this.mode = mode;
    }
}
