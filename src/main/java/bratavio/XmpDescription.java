package bratavio;

import com.google.common.collect.ImmutableList;

// What a motion photo's XMP says: the still's presentation time and the container items, first the
// primary image.
public final class XmpDescription {
    public final long photoPresentationTimestampUs;
    public final ImmutableList<ContainerItem> items;

    public XmpDescription(long photoPresentationTimestampUs, ImmutableList<ContainerItem> items) {
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.items = items;
    }
}
