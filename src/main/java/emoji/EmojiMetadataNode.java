package emoji;

import android.util.SparseArray;

/** A node of the emoji code point trie: the next nodes by code point, and the emoji ending here if any. */
public final class EmojiMetadataNode {
    public SparseArray<EmojiMetadataNode> children;
    public EmojiEntry entry;
}
