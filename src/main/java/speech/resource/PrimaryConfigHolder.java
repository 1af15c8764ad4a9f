package speech.resource;

/**
 * One shared lock, created once when this class loads.
 */
public abstract class PrimaryConfigHolder {

	public static final java.util.concurrent.locks.ReentrantLock primaryLogger = new java.util.concurrent.locks.ReentrantLock();
}
