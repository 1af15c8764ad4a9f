package buffers;

/** Reader state for variable-length integers read byte by byte (DictionaryCache's reader form). */
public final class ScratchBuffer {
}
