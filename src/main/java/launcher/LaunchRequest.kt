/*
 * Parcelable carrier for an optional IntentSender and Intent, a request code and flags, written in
 * that order; CREATOR must read them back in the same order.
 */
package launcher

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

class LaunchRequest(
    val sender: IntentSender?,
    val intent: Intent?,
    val requestCode: Int,
    val flags: Int
) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(sender, flags)
        dest.writeParcelable(intent, flags)
        dest.writeInt(requestCode)
        // this.flags is the stored field, as opposed to the writeToParcel parameter.
        dest.writeInt(this.flags)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<LaunchRequest> = ParcelCreator(13) as Parcelable.Creator<LaunchRequest>
    }
}
