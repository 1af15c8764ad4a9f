package bratavio;

// One item of a motion photo's XMP container directory: its MIME type, role, length and padding.
public final class ContainerItem {
    public final String mimeType;
    public final String semantic;
    public final long length;
    public final long padding;

    public ContainerItem(String mimeType, String semantic, long length, long padding) {
        this.mimeType = mimeType;
        this.semantic = semantic;
        this.length = length;
        this.padding = padding;
    }
}
