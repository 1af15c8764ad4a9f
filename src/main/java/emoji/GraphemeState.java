package emoji;

import java.nio.ByteBuffer;

/** The walk of the emoji trie over one text: state 1 default, 2 walking a possible emoji. */
public final class GraphemeState {
    public final EmojiMetadataNode root;
    public int state;
    public EmojiMetadataNode currentNode;
    public EmojiMetadataNode flushNode;
    public int depth;
    public int lastCodePoint;

    public GraphemeState(EmojiMetadataNode root) {
        this.root = root;
        this.currentNode = root;
        this.state = 1;
    }

    public void reset() {
        state = 1;
        currentNode = root;
        depth = 0;
    }

    /** A single code point is an emoji if its metadata marks emoji presentation or it was followed by U+FE0F. */
    public boolean prefersEmojiPresentation() {
        FlatTable item = currentNode.entry.table();
        int fieldOffset = item.offset(6);
        boolean emojiStyle = fieldOffset != 0 && ((ByteBuffer) item.byteBuffer).get(fieldOffset + item.position) != 0;
        return emojiStyle || lastCodePoint == 65039;
    }
}
