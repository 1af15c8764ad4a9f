package media

/** The fields of a [Format] while it is built. */
class FormatBuilder {
    @JvmField var id: String? = null
    @JvmField var containerMimeType: String? = null
    @JvmField var sampleMimeType: String? = null
    @JvmField var language: String? = null
    @JvmField var selectionFlags = 0
    @JvmField var accessibilityChannel = -1
    @JvmField var initializationData: List<ByteArray>? = null
    @JvmField var subsampleOffsetUs = Long.MAX_VALUE
}
