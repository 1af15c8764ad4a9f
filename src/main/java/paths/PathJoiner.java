package paths;

/** Joins path and text parts in order, with nothing between them. */
public final class PathJoiner {
    private PathJoiner() {
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String join(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String joinTo(StringBuilder builder, String first, String second) {
        return join(builder, first, second);
    }

    public static StringBuilder builderOf(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
