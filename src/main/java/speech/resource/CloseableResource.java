package speech.resource;

/**
 * Something holding a stream or file that must be closed after use.
 */
public interface CloseableResource {
	void close();
}
