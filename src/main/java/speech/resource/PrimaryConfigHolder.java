package speech.resource;

/**
 * One shared MutexLock, created once when this class loads.
 */
public abstract class PrimaryConfigHolder {

	public static final locks.MutexLock primaryLogger = new locks.MutexLock(29);
}
