package speech.resource;

/**
 * Reads bytes from a source.
 */
public interface StreamReader {

	/**
	 * Whether the source can still be read.
	 */
	boolean available();

	/**
	 * Reads at most maxLength bytes into b and returns the count.
	 */
	int read(int maxLength, byte[] b);
}
