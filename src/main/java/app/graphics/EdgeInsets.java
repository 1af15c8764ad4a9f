/*
 * Holds immutable left, top, right and bottom integer insets and converts them to and from
 * android.graphics.Insets. The factories of, union and fromPlatform return the shared EMPTY
 * instance when all four sides are zero. The public constructor always allocates a new object.
 * Equality and hashing use all four fields, so a zero instance built directly still equals EMPTY.
 */
package app.graphics;

import android.graphics.Insets;

import app.util.StringHelper;

public final class EdgeInsets {
    public static final EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Takes the larger value on each side. For example, (0,10,0,5) and (4,2,0,8) give (4,10,0,8).
     */
    public static EdgeInsets union(EdgeInsets a, EdgeInsets b) {
        return of(Math.max(a.left, b.left), Math.max(a.top, b.top), Math.max(a.right, b.right), Math.max(a.bottom, b.bottom));
    }

    /**
     * Any non-zero side produces a new object. Only the all-zero case returns EMPTY.
     */
    public static EdgeInsets of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new EdgeInsets(left, top, right, bottom);
    }

    public static EdgeInsets fromPlatform(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final Insets toPlatform() {
        return Insets.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares the exact class rather than using instanceof, so only EdgeInsets instances can
        // be equal.
        if (o == null || EdgeInsets.class != o.getClass()) {
            return false;
        }
        EdgeInsets o2 = (EdgeInsets) o;
        if (this.bottom != o2.bottom || this.left != o2.left || this.right != o2.right || this.top != o2.top) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the four fields with multiplier 31 in the order left, top, right, bottom, so
        // instances that are equal under equals always hash the same.
        return ((((this.left * 31) + this.top) * 31) + this.right) * 31 + this.bottom;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Insets{left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", right=");
        sb.append(this.right);
        sb.append(", bottom=");
        return StringHelper.appendField(sb, this.bottom, '}');
    }
}
