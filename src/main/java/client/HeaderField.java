package client;

/** One HTTP header line, name and value, as the local proxy reads and writes them. */
public final class HeaderField {
    public final String name;
    public final String value;

    public HeaderField(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
