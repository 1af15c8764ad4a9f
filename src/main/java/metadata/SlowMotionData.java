/*
 * A media3 metadata entry that holds an ordered list of slow-motion segments and rejects, at
 * construction, any list where a segment starts before the previous one ends. Equality and hashing
 * delegate to the list. The parcel form is the segment count followed by each segment's start, end
 * and speed divisor.
 */
package metadata;

import java.util.ArrayList;

import android.os.Parcel;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

import app.util4.AndroidUtil;

public final class SlowMotionData implements Metadata.Entry {
    /**
     * Raw list, cast to SlowMotionSegment wherever it is read. It is kept by reference, so the
     * overlap check covers only its contents at construction.
     */
    public final ArrayList segments;

    public SlowMotionData(ArrayList segments) {
        this.segments = segments;
        // Each segment must start no earlier than the previous one ends.
        boolean overlapping = false;
        // An empty list or a single segment passes. Segments that touch are allowed: [0–100] then
        // [100–200] passes because 100 < 100 is false, while [0–100] then [50–200] sets
        // overlapping.
        if (!segments.isEmpty()) {
            long previousEnd = ((SlowMotionSegment) segments.get(0)).endTimeMs;
            for (int i = 1; i < segments.size(); i++) {
                if (((SlowMotionSegment) segments.get(i)).startTimeMs < previousEnd) {
                    overlapping = true;
                    break;
                }
                previousEnd = ((SlowMotionSegment) segments.get(i)).endTimeMs;
            }
        }
        AndroidUtil.checkArgument(!overlapping);
    }

    @Override
    public final Format getWrappedMetadataFormat() {
        return null;
    }

    @Override
    public final void populateMediaMetadata(MediaMetadata.Builder builder) {
    }

    @Override
    public final byte[] getWrappedMetadataBytes() {
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SlowMotionData.class != obj.getClass()) {
            return false;
        }
        return this.segments.equals(((SlowMotionData) obj).segments);
    }

    @Override
    public final int hashCode() {
        return this.segments.hashCode();
    }

    @Override
    public final String toString() {
        return "SlowMotion: segments=" + this.segments;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The count goes first so a reader knows how many (long, long, int) groups follow.
        dest.writeInt(this.segments.size());
        for (Object o : this.segments) {
            SlowMotionSegment segment = (SlowMotionSegment) o;
            dest.writeLong(segment.startTimeMs);
            dest.writeLong(segment.endTimeMs);
            dest.writeInt(segment.speedDivisor);
        }
    }
}
