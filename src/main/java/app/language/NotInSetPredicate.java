/*
 * Accepts a String only when the stored set does not contain it, so it can filter names out of a
 * stream or collection. The mode integer is read in each method, but every branch returns the same
 * result whatever its value, and and, or and negate just defer to the Predicate defaults.
 */
package app.language;


import java.util.Set;
import java.util.function.Predicate;

public final class NotInSetPredicate
implements Predicate {
    public final int mode;
    public final Set excluded;

    public NotInSetPredicate(Set set, int n) {
        this.mode = n;
        this.excluded = set;
    }

    public final Predicate and(Predicate predicate) {
        int n = this.mode;
        return Predicate.super.and(predicate);
    }

    public final Predicate negate() {
        int n = this.mode;
        switch (n) {
            default: {
                return Predicate.super.negate();
            }
            case 0: 
        }
        return Predicate.super.negate();
    }

    public final Predicate or(Predicate predicate) {
        int n = this.mode;
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object object) {
        int n = this.mode;
        // The cast throws ClassCastException for any non-String input, so this predicate must only
        // be applied to strings.
        String string = (String)object;
        switch (n) {
            default: {
                return !this.excluded.contains(string);
            }
            case 0: 
        }
        return !this.excluded.contains(string);
    }
}
