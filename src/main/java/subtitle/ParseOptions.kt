package subtitle

/** Options of one parse; the parsers here need none. */
class ParseOptions
