package app.rules;

/** How a voice configuration was loaded. */
public enum LoadMode {
    DEFAULT, NORMAL, ALTERNATE
}
