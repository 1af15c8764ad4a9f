package app.locator;

import android.content.Context;
import caching.Cache;
import events.EventDatabase;
import events.WorkScheduler;
import monitoring.Monitor;
import tasks.IndexedTask;

public final class ServiceLocator {
    public static volatile LocatorComponent component;
    public final Monitor store;
    public final Monitor fallbackStore;
    public final Cache cache;
    public final EventDatabase registry;

    public ServiceLocator(Monitor store, Monitor fallbackStore, Cache cache, EventDatabase registry, WorkScheduler component) {
        this.store = store;
        this.fallbackStore = fallbackStore;
        this.cache = cache;
        this.registry = registry;
        component.getClass();
        IndexedTask task = new IndexedTask(component, 21);
        component.executor.execute(task);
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
