package app.crash;

import J5.u_2;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import app.coroutine.a_2;
import app.coroutine.g_2;
import app.coroutine.i;

public final class UncaughtExceptionDispatcher extends a_2 implements g_2 {
    private volatile Object _preHandler;

    public UncaughtExceptionDispatcher() {
        super(u_2.a);
        this._preHandler = this;
    }

    @Override
    public void D(i context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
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
                result = method.invoke(null, null);
            } else {
                result = null;
            }
            if (result instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) result;
            }
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
