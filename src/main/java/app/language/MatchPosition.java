package app.language;

/**
 * Which side of a quotation a role name is looked for: BEFORE uses the match-before role rules,
 * AFTER the match-after ones.
 */
public enum MatchPosition {
    BEFORE,
    AFTER
}
