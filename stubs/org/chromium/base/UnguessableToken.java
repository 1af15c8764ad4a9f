// A stand-in for Chromium base's unguessable token (not the vendor's code): a 128-bit value in two halves.
package org.chromium.base;

public final class UnguessableToken {
    private final long high;
    private final long low;

    public UnguessableToken(long high, long low) {
        this.high = high;
        this.low = low;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UnguessableToken && ((UnguessableToken) other).high == high && ((UnguessableToken) other).low == low;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(high) * 31 + Long.hashCode(low);
    }
}
