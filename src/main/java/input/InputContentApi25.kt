package input

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo
import content.ContentSource

/** [ContentSource] backed by the platform's InputContentInfo (API 25+). */
class InputContentApi25(uri: Uri, description: ClipDescription, linkUri: Uri?) : ContentSource {
    @JvmField
    val info = InputContentInfo(uri, description, linkUri)

    override fun getSourceUri(): Uri? = info.contentUri

    override fun getClipDescription(): ClipDescription? = info.description

    override fun getLinkUri(): Uri? = info.linkUri

    override fun getLabel(): String = ""
}
