package parcel;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import launcher.LaunchRequest;
import state.ParcelableState;

/** Parcelable.Creator of several parcelable types, chosen by kind. */
public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (kind) {
            case 7:
                if (source.readParcelable(loader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return ParcelableState.EMPTY_STATE;
            case 13:
                return new LaunchRequest(source.readParcelable(IntentSender.class.getClassLoader()),
                        source.readParcelable(Intent.class.getClassLoader()), source.readInt(), source.readInt());
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 7:
                return new ParcelableState[size];
            case 13:
                return new LaunchRequest[size];
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
