package sink

/** Receives the audio of a synthesis, or its error code. */
interface SynthesisSink {
    fun writeAudio(length: Int, data: ByteArray)

    fun reportError(code: Int)
}
