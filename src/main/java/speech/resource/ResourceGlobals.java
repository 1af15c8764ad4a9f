/*
 * Static shared objects created once when the class loads: a reentrant lock, a default
 * CallbackRegistry built with false, and a ConfigBridge.
 */
package speech.resource;

import app.network2.ConfigBridge;

public abstract class ResourceGlobals {

	/**
	 * 全局常量
	 */

	public static final java.util.concurrent.locks.ReentrantLock logger = new java.util.concurrent.locks.ReentrantLock();

	public static final CallbackRegistry defaultOptions = new CallbackRegistry(false);

	public static final ConfigBridge metrics = new ConfigBridge();
}
