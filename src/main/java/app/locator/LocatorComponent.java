package app.locator;

import javax.inject.Provider;

/** What {@link ContextHolder} builds: the provider of the one {@link ServiceLocator}. */
public final class LocatorComponent {
    public final Provider<ServiceLocator> locatorProvider;

    public LocatorComponent(Provider<ServiceLocator> locatorProvider) {
        this.locatorProvider = locatorProvider;
    }
}
