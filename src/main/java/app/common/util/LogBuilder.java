package app.common.util;

public final class LogBuilder {
    public String tag;

    public LogCore build() {
        return new LogCore(tag);
    }
}
