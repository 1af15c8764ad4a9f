package app.rules;

/** The domain Rule derives from its kind. */
public enum Group {
    GROUPED, COMPOUND, SPECIAL, GENERAL
}
