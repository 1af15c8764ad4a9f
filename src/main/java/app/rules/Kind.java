package app.rules;

/** The kind of a voice rule; Rule groups the kinds into simple, grouped and compound ones. */
public enum Kind {
    a, b, c, d, e, f, g, h, i, j, k, l, m, n, o
}
