package recreator;

import android.app.Application;

/** Main-thread steps of a recreation: kind 0 records the token being recreated, kind 1 unregisters the callbacks. */
public final class PostAction implements Runnable {
    private final int kind;
    private final LifecycleCallbacks callbacks;
    private final Object token;
    private final Application application;

    public PostAction(int kind, LifecycleCallbacks callbacks, Object token) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.token = token;
        this.application = null;
    }

    public PostAction(Application application, int kind, LifecycleCallbacks callbacks, boolean unused) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.token = null;
        this.application = application;
    }

    @Override
    public void run() {
        if (kind == 0) {
            callbacks.currentlyRecreatingToken = token;
        } else {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
