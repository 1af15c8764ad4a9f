package provider

import android.database.Cursor
import android.net.Uri

/** A content provider client that is queried for rows and then closed. */
interface ProviderClientCallback {
    fun queryProvider(uri: Uri?, ss: Array<String>?, ss1: Array<String>?): Cursor?

    fun close()
}
