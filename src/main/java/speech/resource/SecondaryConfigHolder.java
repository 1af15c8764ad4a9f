package speech.resource;

/**
 * One shared lock, created once when this class loads.
 */
public abstract class SecondaryConfigHolder {

	public static final java.util.concurrent.locks.ReentrantLock secondaryLogger = new java.util.concurrent.locks.ReentrantLock();
}
