// A stand-in for Cronet's provider API (not the vendor's code): a named, versioned source of Cronet engines,
// found by class name.
package org.chromium.net;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

public abstract class CronetProvider {
    public static final String PROVIDER_NAME_APP_PACKAGED = "App-Packaged-Cronet-Provider";
    public static final String PROVIDER_NAME_FALLBACK = "Fallback-Cronet-Provider";

    public final Context context;

    protected CronetProvider(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        this.context = context;
    }

    public abstract String getName();

    public abstract String getVersion();

    public abstract boolean isEnabled();

    // Adds an instance of the provider class named className to providers; false if it cannot be made
    public static boolean addProvider(Context context, String className, Set<CronetProvider> providers, boolean logError) {
        try {
            Class<? extends CronetProvider> type = context.getClassLoader().loadClass(className).asSubclass(CronetProvider.class);
            providers.add(type.getConstructor(Context.class).newInstance(context));
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException
                 | InvocationTargetException | ClassCastException e) {
            if (logError) {
                Log.e("CronetProvider", "Unable to load provider class: " + className, e);
            }
            return false;
        }
    }

    @Override
    public String toString() {
        return "[class=" + getClass().getName() + ", name=" + getName() + ", version=" + getVersion() + ", enabled=" + isEnabled() + "]";
    }
}
