package emoji;

import android.text.style.ReplacementSpan;

/** The span that draws an emoji in place of its text. */
public abstract class EmojiSpan extends ReplacementSpan {
}
