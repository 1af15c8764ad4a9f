package emoji;

/** Receives each emoji found in a text and gives the result of the whole pass. */
public interface SegmentCallback {
    boolean handleEmoji(CharSequence sequence, int start, int end, EmojiEntry entry);

    Object getResult();
}
