/*
 * Keeps one lazily built component that supplies the ServiceLocator instance. init(Context) must
 * run before getInstance, which otherwise throws IllegalStateException. Constructing a
 * ServiceLocator stores two clocks, a scheduler and an uploader, then has the WorkInitializer
 * schedule its contexts at once.
 */
package app.locator;

import android.content.Context;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.time.Clock;

public final class ServiceLocator {
    public static volatile LocatorComponent component;
    public final Clock store;
    public final Clock fallbackStore;
    public final Scheduler cache;
    public final Uploader registry;

    public ServiceLocator(Clock store, Clock fallbackStore, Scheduler cache, Uploader registry, WorkInitializer component) {
        this.store = store;
        this.fallbackStore = fallbackStore;
        this.cache = cache;
        this.registry = registry;
        // This parameter shadows the static field. Dereferencing it makes a null WorkInitializer
        // fail with NullPointerException before any scheduling.
        component.getClass();
        component.ensureContextsScheduled();
    }

    public static ServiceLocator getInstance() {
        LocatorComponent component = ServiceLocator.component;
        if (component == null) {
            throw new IllegalStateException("Not initialized!");
        } else {
            return (ServiceLocator) component.locatorProvider.get();
        }
    }

    public static void init(Context context) {
        if (component == null) {
            synchronized (ServiceLocator.class) {
                // Rechecked under the class lock so concurrent first calls build the component
                // only once. Later calls with a different Context change nothing.
                if (component == null) {
                    ContextHolder holder = new ContextHolder();
                    context.getClass();
                    holder.context = context;
                    LocatorComponent built = holder.build();
                    component = built;
                }
            }
        }
    }
}
