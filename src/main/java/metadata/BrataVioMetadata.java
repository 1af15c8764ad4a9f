/*
 * An immutable media3 metadata entry that carries five longs: a start position and a size for a
 * photo, the same pair for a video, and the photo's presentation timestamp in microseconds.
 * Equality, hashing and parcel output all use these five fields in declaration order. The entry
 * wraps no metadata of another format, so both wrapped accessors return null, and it adds nothing
 * to MediaMetadata.
 */
package metadata;

import com.google.common.primitives.Longs;

import android.os.Parcel;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

public final class BrataVioMetadata implements Metadata.Entry {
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

    /**
     * Null signals that this entry embeds no metadata in some other format.
     */
    @Override
    public final Format getWrappedMetadataFormat() {
        return null;
    }

    /**
     * Left empty, so none of these values reach the MediaMetadata being built.
     */
    @Override
    public final void populateMediaMetadata(MediaMetadata.Builder builder) {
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
        // The exact-class check means an object of any other class is unequal, even one holding
        // the same numbers.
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
        // Folds the field hashes with multiplier 31 from a seed of 17 (527 is 17 × 31), so equal
        // entries hash alike; int overflow simply wraps. With all five fields zero the result is
        // 527 × 31⁴ = 486695567.
        return ((((((((Longs.hashCode(this.photoStartPosition) + 527) * 31) + Longs.hashCode(this.photoSize)) * 31) + Longs.hashCode(this.photoPresentationTimestampUs)) * 31) + Longs.hashCode(this.videoStartPosition)) * 31) + Longs.hashCode(this.videoSize);
    }

    @Override
    public final String toString() {
        return "Motion photo metadata: photoStartPosition=" + photoStartPosition + ", photoSize=" + photoSize
                + ", photoPresentationTimestampUs=" + photoPresentationTimestampUs + ", videoStartPosition="
                + videoStartPosition + ", videoSize=" + videoSize;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A reader must take the five longs back in exactly this order.
        dest.writeLong(this.photoStartPosition);
        dest.writeLong(this.photoSize);
        dest.writeLong(this.photoPresentationTimestampUs);
        dest.writeLong(this.videoStartPosition);
        dest.writeLong(this.videoSize);
    }
}
