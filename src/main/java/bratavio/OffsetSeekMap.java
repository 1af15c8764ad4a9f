package bratavio;

import extractor.ForwardingSeekMap;
import extractor.SeekMap;
import extractor.SeekPoint;
import extractor.SeekPoints;

import app.media.source.SourceWrapper;

// Shifts the positions of the inner seek map by the start offset of the embedded stream.
public final class OffsetSeekMap extends ForwardingSeekMap {
    public final SourceWrapper byteRange;
    public final SeekMap wrappedSeekMap;

    public OffsetSeekMap(SourceWrapper range, SeekMap delegate, SeekMap unwrappedInnerSeekMap) {
        super(delegate);
        this.byteRange = range;
        this.wrappedSeekMap = unwrappedInnerSeekMap;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        SeekPoints innerSeekPoints = this.wrappedSeekMap.getSeekPoints(timeUs);
        SeekPoint adjustedFirst = new SeekPoint(innerSeekPoints.firstSeekPoint.timeUs, innerSeekPoints.firstSeekPoint.position + this.byteRange.value);
        SeekPoint adjustedSecond = new SeekPoint(innerSeekPoints.secondSeekPoint.timeUs, innerSeekPoints.secondSeekPoint.position + this.byteRange.value);
        return new SeekPoints(adjustedFirst, adjustedSecond);
    }
}
