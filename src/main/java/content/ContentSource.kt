package content

import android.content.ClipDescription
import android.net.Uri

/** Content committed by an input method: its uri, description and optional link. */
interface ContentSource {
    fun getSourceUri(): Uri?

    fun getClipDescription(): ClipDescription?

    fun getLinkUri(): Uri?

    fun getLabel(): String?
}
