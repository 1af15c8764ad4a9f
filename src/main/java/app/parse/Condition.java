package app.parse;

/** Kind of a name in a ConditionMapParser trie, with the codes that end an inner node (symbol) or a leaf (altSymbol). */
public enum Condition {
    PRIVATE(':', ','),
    REGISTRY('!', '?');

    public final char symbol;
    public final char altSymbol;

    Condition(char symbol, char altSymbol) {
        this.symbol = symbol;
        this.altSymbol = altSymbol;
    }
}
