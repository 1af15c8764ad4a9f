package state;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;

public abstract class ParcelableState implements Parcelable {
    public static final EmptyState EMPTY_STATE = new EmptyState();

    public static final Parcelable.Creator<ParcelableState> CREATOR = new ParcelCreator(7);
    public final Parcelable superState;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
    }

    public ParcelableState(Parcelable superState) {
        // A null argument is rejected. Callers with no parent pass EMPTY_STATE, which is stored as
        // null.
        if (superState != null) {
            if (superState == EMPTY_STATE) {
                superState = null;
            }
            this.superState = superState;
        } else {
            throw new IllegalArgumentException("superState must not be null");
        }
    }

    public ParcelableState() {
        this.superState = null;
    }

    public ParcelableState(Parcel source, ClassLoader loader) {
        Parcelable readParcelable = source.readParcelable(loader);
        // A missing parent becomes EMPTY_STATE, so state read from a parcel is never null.
        this.superState = readParcelable != null ? readParcelable : EMPTY_STATE;
    }

}
