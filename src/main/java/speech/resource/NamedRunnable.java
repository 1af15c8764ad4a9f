package speech.resource;

/**
 * A task that reports a name for its thread or log.
 */
public interface NamedRunnable extends Runnable {
	String getName();
}
