package media

import java.util.Locale

/** MIME type helpers. */
object MimeTypes {
    /** [mimeType] in lower case, with a few legacy names replaced by their standard ones. */
    @JvmStatic
    fun normalizeMimeType(mimeType: String?): String? {
        if (mimeType == null) return null
        return when (val lower = mimeType.trim().lowercase(Locale.ROOT)) {
            "audio/x-flac" -> "audio/flac"
            "audio/mp3" -> "audio/mpeg"
            "audio/x-wav" -> "audio/wav"
            else -> lower
        }
    }
}
