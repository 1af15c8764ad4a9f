package emoji;

/** One emoji of the metadata: its table, and flags whose low two bits cache the glyph check (0 unchecked, 1 no glyph, 2 glyph). */
public final class EmojiEntry {
    public int flags;
    public final FlatTable item;

    public EmojiEntry(FlatTable item) {
        this.item = item;
    }

    public FlatTable table() {
        return item;
    }
}
