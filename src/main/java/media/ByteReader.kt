package media

/** Reader over sample bytes. */
typealias ByteReader = mediautil.ParsableByteArray
