package media

/** The format of a media track; [buildUpon] gives a builder holding the same fields. */
class Format(builder: FormatBuilder) {
    @JvmField val id: String? = builder.id
    @JvmField val containerMimeType: String? = builder.containerMimeType
    @JvmField val sampleMimeType: String? = builder.sampleMimeType
    @JvmField val language: String? = builder.language
    @JvmField val selectionFlags: Int = builder.selectionFlags
    @JvmField val accessibilityChannel: Int = builder.accessibilityChannel
    @JvmField val initializationData: List<ByteArray> = builder.initializationData ?: emptyList()
    @JvmField val subsampleOffsetUs: Long = builder.subsampleOffsetUs

    fun buildUpon(): FormatBuilder {
        val b = FormatBuilder()
        b.id = id
        b.containerMimeType = containerMimeType
        b.sampleMimeType = sampleMimeType
        b.language = language
        b.selectionFlags = selectionFlags
        b.accessibilityChannel = accessibilityChannel
        b.initializationData = initializationData
        b.subsampleOffsetUs = subsampleOffsetUs
        return b
    }
}
