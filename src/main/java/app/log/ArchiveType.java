package app.log;

/** Which marker file an imported archive holds (see FileUtils.detectArchiveType). */
public enum ArchiveType {
    FIRST_MARKER,
    SECOND_MARKER,
    THIRD_MARKER,
    FOURTH_MARKER,
    FIFTH_MARKER,
    NO_MARKER
}
