/*
 * Gives the seek map of a stream embedded in a larger file: seek times are those of the inner map,
 * and each position is moved by the start offset.
 */
package bratavio;

import androidx.media3.extractor.ForwardingSeekMap;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

// Shifts the positions of the inner seek map by the start offset of the embedded stream.
public final class OffsetSeekMap extends ForwardingSeekMap {
    public final long startOffset;
    public final SeekMap wrappedSeekMap;

    /**
     * delegate serves the methods ForwardingSeekMap forwards; unwrappedInnerSeekMap serves only
     * getSeekPoints.
     */
    public OffsetSeekMap(long startOffset, SeekMap delegate, SeekMap unwrappedInnerSeekMap) {
        super(delegate);
        this.startOffset = startOffset;
        this.wrappedSeekMap = unwrappedInnerSeekMap;
    }

    @Override
    public final SeekMap.SeekPoints getSeekPoints(long timeUs) {
        SeekMap.SeekPoints innerSeekPoints = this.wrappedSeekMap.getSeekPoints(timeUs);
        // Only positions change: an inner point at position 100 with startOffset 5000 becomes
        // 5100, and its time stays the same.
        SeekPoint adjustedFirst = new SeekPoint(innerSeekPoints.first.timeUs, innerSeekPoints.first.position + this.startOffset);
        SeekPoint adjustedSecond = new SeekPoint(innerSeekPoints.second.timeUs, innerSeekPoints.second.position + this.startOffset);
        return new SeekMap.SeekPoints(adjustedFirst, adjustedSecond);
    }
}
