/*
 * Saved view state that adds a checked flag on top of the superclass state, written to and read
 * from a Parcel.
 */
package app.button;

import state.ParcelableState;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends ParcelableState {
    /**
     * The loader-taking overload passes the loader on; the plain one passes null.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
            return new SavedState(parcel, loader);
        }

        @Override
        public SavedState createFromParcel(Parcel parcel) {
            return new SavedState(parcel, null);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
    public boolean checked;

    public SavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        if (loader == null) {
            SavedState.class.getClassLoader();
        }
        // Read after the superclass data, matching writeToParcel's order; 1 means checked, any
        // other value unchecked.
        this.checked = parcel.readInt() == 1;
    }

    @Override // state.ParcelableState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    /**
     * Used when saving; checked stays false until assigned.
     */
    public SavedState(Parcelable superState) {
        super(superState);
    }
}
