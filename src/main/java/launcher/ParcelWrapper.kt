package launcher

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/** The result an activity launch hands back: result code and optional data Intent. */
class ParcelWrapper(@JvmField val resultCode: Int, @JvmField val data: Intent?) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    override fun toString(): String = "ParcelWrapper{resultCode=$resultCode, data=$data}"
}
