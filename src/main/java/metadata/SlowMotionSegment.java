/*
 * An immutable time range in milliseconds with an integer speed divisor, built only when its start
 * lies strictly before its end. Equality and hashing compare all three fields.
 */
package metadata;

import java.util.Objects;

import java.util.Locale;

import app.util4.AndroidUtil;
import androidx.media3.common.util.Util;

public final class SlowMotionSegment {
    public final long startTimeMs;
    public final long endTimeMs;
    public final int speedDivisor;

    public SlowMotionSegment(long startTimeMs, long endTimeMs, int speedDivisor) {
        boolean z = true;
        // An equal start and end also fail, so a call such as (500, 500, 4) hands false to the
        // argument check and no zero-length segment is built.
        if (startTimeMs >= endTimeMs) {
            z = false;
        }
        AndroidUtil.checkArgument(z);
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        // The divisor is stored without any range check.
        this.speedDivisor = speedDivisor;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || SlowMotionSegment.class != obj.getClass()) {
            return false;
        }
        SlowMotionSegment slowMotionSegment = (SlowMotionSegment) obj;
        if (this.startTimeMs == slowMotionSegment.startTimeMs && this.endTimeMs == slowMotionSegment.endTimeMs && this.speedDivisor == slowMotionSegment.speedDivisor) {
            return z;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Boxes the same three fields that equals compares, which keeps the hash consistent with
        // equality.
        return Objects.hash(Long.valueOf(this.startTimeMs), Long.valueOf(this.endTimeMs), Integer.valueOf(this.speedDivisor));
    }

    @Override
    public final String toString() {
        String info = Util.DEVICE_DEBUG_INFO;
        Locale locale = Locale.US;
        return "Segment: startTimeMs=" + this.startTimeMs + ", endTimeMs=" + this.endTimeMs + ", speedDivisor=" + this.speedDivisor;
    }
}
