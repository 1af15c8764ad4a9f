/*
 * Coroutine exception handler that acts only on Android API 26 and 27. There it passes the
 * exception to the thread pre-handler obtained by reflection through
 * Thread.getUncaughtExceptionPreHandler. On other versions, or when that lookup or call fails, the
 * exception is dropped here. The reflected Method is looked up on first use and cached in
 * _preHandler.
 */
package app.crash;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;


public final class UncaughtExceptionDispatcher extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Holds this object as a "not looked up yet" marker, then the cached Method or null. It is
     * volatile so other threads see the stored result.
     */
    private volatile Object _preHandler;

    public UncaughtExceptionDispatcher() {
        super(CoroutineExceptionHandler.Key);
        this._preHandler = this;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        if (26 <= Build.VERSION.SDK_INT && 27 >= Build.VERSION.SDK_INT) {
            Object cached = _preHandler;
            Thread.UncaughtExceptionHandler handler = null;
            Method method;
            if (cached != this) {
                method = (Method) cached;
            } else {
                // First call: look up the pre-handler getter once and cache it (null if unusable)
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                    // A getter that is not public static can't be called with a null receiver, so
                    // it is treated as unavailable.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable lookupError) {
                    method = null;
                }
                _preHandler = method;
            }
            Object result;
            if (method != null) {
                // An invocation failure just means no handler is found, so nothing is forwarded.
                try { result = method.invoke(null, null); } catch (IllegalAccessException | InvocationTargetException e) { result = null; }
            } else {
                result = null;
            }
            // The instanceof test also rejects a null result.
            if (result instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) result;
            }
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
