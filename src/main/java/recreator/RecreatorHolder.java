package recreator;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflected ActivityThread members used to recreate an activity on API levels whose recreate() misbehaves. */
public final class RecreatorHolder {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Class callbackClass = activityThreadClass();
    public static final Field activityThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    public static final Method pendingField = method("performStopActivity", IBinderClass(), boolean.class, String.class);
    public static final Method legacyField = method("performStopActivity", IBinderClass(), boolean.class);
    public static final Method recreateMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
            ? method("requestRelaunchActivity", IBinderClass(), java.util.List.class, java.util.List.class, int.class,
                    boolean.class, android.content.res.Configuration.class, android.content.res.Configuration.class,
                    boolean.class, boolean.class)
            : null;

    private RecreatorHolder() {}

    private static Class IBinderClass() {
        return android.os.IBinder.class;
    }

    private static Class activityThreadClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable e) {
            return null;
        }
    }

    private static Field field(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method method(String name, Class... types) {
        Class owner = activityThreadClass();
        if (owner == null) {
            return null;
        }
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }

    /** Stops the recreated activity ahead of the relaunch when its old instance is paused but was never stopped. */
    public static boolean queueOnStop(Object token, Activity activity) {
        try {
            Object currentToken = tokenField.get(activity);
            if (currentToken != token) {
                return false;
            }
            Object activityThread = activityThreadField.get(activity);
            handler.postAtFrontOfQueue(() -> {
                try {
                    if (pendingField != null) {
                        pendingField.invoke(activityThread, token, false, "AppCompat recreation");
                    } else {
                        legacyField.invoke(activityThread, token, false);
                    }
                } catch (RuntimeException e) {
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable ignored) {
                }
            });
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
