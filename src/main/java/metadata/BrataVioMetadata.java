package metadata;

import com.google.common.primitives.Longs;

import media.Format;
import media.MediaMetadataBuilder;
import media.MetadataEntry;

public final class BrataVioMetadata implements MetadataEntry {
    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    public BrataVioMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    @Override
    public final Format getWrappedMetadataFormat() {
        return null;
    }

    @Override
    public final void populateMediaMetadata(MediaMetadataBuilder builder) {
    }

    @Override
    public final byte[] getWrappedMetadataBytes() {
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || BrataVioMetadata.class != obj.getClass()) {
            return false;
        }
        BrataVioMetadata brataVioMetadata = (BrataVioMetadata) obj;
        if (this.photoStartPosition == brataVioMetadata.photoStartPosition && this.photoSize == brataVioMetadata.photoSize && this.photoPresentationTimestampUs == brataVioMetadata.photoPresentationTimestampUs && this.videoStartPosition == brataVioMetadata.videoStartPosition && this.videoSize == brataVioMetadata.videoSize) {
            return z;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ((((((((Longs.hashCode(this.photoStartPosition) + 527) * 31) + Longs.hashCode(this.photoSize)) * 31) + Longs.hashCode(this.photoPresentationTimestampUs)) * 31) + Longs.hashCode(this.videoStartPosition)) * 31) + Longs.hashCode(this.videoSize);
    }

    @Override
    public final String toString() {
        return "Motion photo metadata: photoStartPosition=" + photoStartPosition + ", photoSize=" + photoSize
                + ", photoPresentationTimestampUs=" + photoPresentationTimestampUs + ", videoStartPosition="
                + videoStartPosition + ", videoSize=" + videoSize;
    }
}
