package speech.resource;

/**
 * One shared MutexLock, created once when this class loads.
 */
public abstract class SecondaryConfigHolder {

	public static final locks.MutexLock secondaryLogger = new locks.MutexLock(29);
}
