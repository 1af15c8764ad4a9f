package app.language;

import j$.util.function.Predicate$_CC;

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
        return Predicate$_CC.$default$and(this, predicate);
    }

    public final Predicate negate() {
        int n = this.mode;
        switch (n) {
            default: {
                return Predicate$_CC.$default$negate(this);
            }
            case 0: 
        }
        return Predicate$_CC.$default$negate(this);
    }

    public final Predicate or(Predicate predicate) {
        int n = this.mode;
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object object) {
        int n = this.mode;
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
