package text

import java.text.Normalizer
import java.util.Locale

/** Normalizes search text: compatibility forms folded (full-width to half-width) and lower case. */
object TextNormalizer {
    @JvmStatic
    fun normalize(s: String?): String = Normalizer.normalize(s ?: "", Normalizer.Form.NFKC).lowercase(Locale.ROOT)
}
