package app.locator;

import android.content.Context;

import javax.inject.Provider;

/** Builds the {@link LocatorComponent} for the app's context, with the provider that makes the locator. */
public final class ContextHolder {
    public Context context;
    public Provider<ServiceLocator> locatorProvider;

    public LocatorComponent build() {
        return new LocatorComponent(locatorProvider);
    }
}
