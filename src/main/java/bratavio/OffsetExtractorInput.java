package bratavio;

import androidx.media3.common.C;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ForwardingExtractorInput;

// An input seen from a start offset on: positions and length are reported relative to it.
public final class OffsetExtractorInput extends ForwardingExtractorInput {
    public final long startOffset;

    public OffsetExtractorInput(ExtractorInput input, long startOffset) {
        super(input);
        this.startOffset = startOffset;
    }

    @Override
    public long getPosition() {
        return super.getPosition() - startOffset;
    }

    @Override
    public long getPeekPosition() {
        return super.getPeekPosition() - startOffset;
    }

    @Override
    public long getLength() {
        long length = super.getLength();
        return length == C.LENGTH_UNSET ? C.LENGTH_UNSET : length - startOffset;
    }

    @Override
    public <E extends Throwable> void setRetryPosition(long position, E e) throws E {
        super.setRetryPosition(position + startOffset, e);
    }
}
