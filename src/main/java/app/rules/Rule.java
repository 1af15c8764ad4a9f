/*
 * Classifies a rule by its kind. The constructor copies kind, owner, label and group from a
 * RuleSpec, then works out a numeric category and a Group domain once and stores both in final
 * fields. The static predicates isCompound, isSimple and isGrouped split kinds into sets that the
 * constructor and matches both reuse. matches turns an integer selector into one test over kind,
 * category, domain, score, or the text built by key and describe. clone gives a shallow
 * field-by-field copy.
 */
package app.rules;

import codec.StringDecoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class Rule implements Cloneable {

    static {
        // Runs once at class initialization, before the first constructor call or static predicate
        // call; an exception thrown here fails initialization of the class.
        buildMap();
    }

    /**
     * Unlike the other fields these are mutable; the constructor starts both as empty strings.
     */
    public String          prefix;
    public String          suffix;

    /**
     * The constructor fixes this at 7, so selector 9 in matches (index 8, range 5 to 8) is true
     * for every Rule it builds.
     */
    public final int       score;

    public final String    owner;
    public final String    label;

    public final Kind      kind;
    public final int       group;
    public final String    source;
    public final int       category;
    public final Group     domain;

    /**
     * The casts of spec.kind, spec.owner and spec.label throw ClassCastException if those fields
     * hold other types; provider is kept as source.
     */
    public Rule(RuleSpec spec, String provider) {

        new HashSet<>();

        this.prefix     = "";
        this.suffix     = "";

        this.score      = 7;

        StringDecoder.decode(new byte[]{}, new byte[]{});

        this.kind   = (Kind) spec.kind;
        this.owner  = (String) spec.owner;
        this.label  = (String) spec.label;
        this.group  = spec.group;
        this.source = provider;

        if (!Rule.isGrouped(this.kind) && !Rule.isSimple(this.kind)) {

            Rule.isCompound(this.kind);
        }

        // Category: j gives 2, i and o give 3, m and n give 4, and every other kind gives 1. For
        // example, kind o lands in category 3 and so passes selector 3 of matches.
        if (this.kind == Kind.j) {

            this.category   = 2;
        }
        else if (this.kind == Kind.i) {

            this.category   = 3;
        }
        else if (this.kind == Kind.o) {

            this.category   = 3;
        }
        else if ((this.kind == Kind.m) || (this.kind == Kind.n)) {

            this.category   = 4;
        }
        else {
            this.category   = 1;
        }

        // Domain: c, d, g and h give GROUPED. Otherwise a, b and the compound kinds give COMPOUND,
        // j gives SPECIAL, and the rest give GENERAL. Kind i is compound, so it gets COMPOUND even
        // though its category is 3.
        if (Rule.isGrouped(this.kind) || Rule.isSimple(this.kind)) {

            this.domain     = Group.GROUPED;
        }
        else {
            this.domain     = (this.kind == Kind.a || this.kind == Kind.b) ? Group.COMPOUND : (
                (Rule.isCompound(this.kind)) ? Group.COMPOUND : (
                (this.kind == Kind.j) ? Group.SPECIAL : Group.GENERAL));

            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * True for the seven kinds e, f, k, l, i, m and n; this set shares no kind with isSimple or
     * isGrouped.
     */
    public static boolean isCompound(final Kind kind) {

        return ((kind == Kind.e) || (kind == Kind.f) || (kind == Kind.k) || (kind == Kind.l) || (kind == Kind.i) ||
            (kind == Kind.m) || (kind == Kind.n));
    }

    public static boolean isSimple(final Kind kind) {

        return ((kind == Kind.g) || (kind == Kind.h));
    }

    public static boolean isGrouped(final Kind kind) {

        return ((kind == Kind.c) || (kind == Kind.d));
    }


    /**
     * The selector is shifted down by one, except that 0 stays 0, so masks 0 and 1 both reach case
     * 0 and mask 9 reaches case 8. Negative masks, masks of 15 or more, and masks 7 and 12
     * (indexes 6 and 11, which have no case) all return false.
     */
    public final boolean matches(final int mask) {

        // 0 and 1 both select the first case
        final int index = mask != 0 ? mask - 1 : mask;

        switch (index) {

            case 0:
                // True for kinds e, f, k, l, i, m and o, unless key() equals one decoded string
                // and describe() also equals either of two others.
                return (
                    ((kind == Kind.e) || (kind == Kind.f) || (kind == Kind.k) || (kind == Kind.l) ||
                    (kind == Kind.i) || (kind == Kind.m) || (kind == Kind.o)) &&
                    !(this.key().equals(StringDecoder.decode(new byte[]{}, new byte[]{})) &&
                    ((this.describe().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) ||
                    (this.describe().equals(StringDecoder.decode(new byte[]{}, new byte[]{})))))
                );

            case 1:
                return (Rule.isSimple(kind));

            case 2:
                return (this.category == 3);

            case 3:
                // The constructor gives a and b the COMPOUND domain, and n is in isCompound, so
                // this holds exactly for a, b and the compound kinds.
                return (
                    Rule.isCompound(kind) |
                    ((kind == Kind.n) ||
                    (((kind == Kind.a) || (kind == Kind.b)) && (this.domain == Group.COMPOUND)))
                );

            case 4:
                return (Rule.isGrouped(kind));

            case 5:
                return (
                    (this.kind == Kind.j)
                );

            case 7:
                return (
                    (this.kind == Kind.i)
                );

            case 8:
                return (this.score == 5) || (this.score == 6) || (this.score == 7) || (this.score == 8);

            case 9:
                return (this.category == 1);

            case 10:
                return (this.category == 4);

            // The compound kinds other than i and n.
            case 12:
                return (
                    (this.kind == Kind.e) ||
                    (this.kind == Kind.f) ||
                    (this.kind == Kind.k) ||
                    (this.kind == Kind.l) ||
                    (this.kind == Kind.m)
                );

            case 13:
                return (
                    (this.kind == Kind.m) ||
                    (this.kind == Kind.n)
                );

            default:
                return (false);
        }
    }

    /**
     * Copies each two-string row into a HashMap, the first string as key and the second as value;
     * a later row with the same key replaces the earlier value.
     */
    private static Map<String, String> buildMap() {

        final Map<String, String> map = new HashMap<>();

        for (final String[] pair : new String[][]{

            {
            },
            {
            },
            {
            },
            {
            },
            {
            },
            {
            },
            {
            },
            {
            },
            {
            },
            {
            },
            {
            },
            {
            },
            {
            },

            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },

            {
            },

            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },

            {
            },

            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
            {
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            },
        }) {

            map.put(pair[0], pair[1]);
        }

        return map;
    }

    public final String key() {

        // Joins owner and label around a decoded separator; a null owner or label shows up as the
        // text null through string concatenation.
        return this.owner + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.label;
    }

    public final String describe() {

        // Formats the kind's constant name and the boxed group with a decoded pattern; case 0 of
        // matches uses this together with key().
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), this.kind.name(), Integer.valueOf(this.group));
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

}
