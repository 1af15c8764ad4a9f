package app.util;

public final class StringBuilderFactory {

    public static StringBuilder create(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder of(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder of(String a, String b) {
        return new StringBuilder(a).append(b);
    }
}
