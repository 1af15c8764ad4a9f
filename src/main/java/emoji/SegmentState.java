package emoji;

/**
 * Where the splitter in TtsSynthesizer is while it walks the text: at the start of a clause,
 * inside a quotation, in narration, at a quotation opened inside narration, or just after a
 * closing quote.
 */
public enum SegmentState {
    START,
    QUOTE,
    NARRATION,
    QUOTE_IN_NARRATION,
    AFTER_QUOTE
}
