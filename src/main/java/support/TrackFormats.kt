package support

import extractor.TrackOutput
import media.Format
import media.FormatBuilder

/** Track format steps. */
object TrackFormats {
    /** Builds the format of [builder] and gives it to [output]. */
    @JvmStatic
    fun output(builder: FormatBuilder, output: TrackOutput) = output.format(Format(builder))
}
