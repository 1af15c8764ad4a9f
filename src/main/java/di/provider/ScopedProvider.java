package di.provider;

import javax.inject.Provider;
import app.suppliers.Supplier;

/** A {@link Provider} implementation that memoizes the result of another provider. */
public final class ScopedProvider implements Provider, Supplier {
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider2 provider;

  // we use Object type for double-checked locking
  public volatile Object value = UNINITIALIZED;

  public ScopedProvider(Provider2 provider) {
    this.provider = provider;
  }

  /**
   * If {@code delegate} is already scoped, then it is returned as it is. Otherwise, a
   * new scoped provider is returned.
   */
  public static Provider wrap(Provider2 delegate) {
    if ((Object) delegate instanceof ScopedProvider) {
      return delegate;
    }
    return new ScopedProvider(delegate);
  }

  // This is a simple DCL with one volatile read in the common case.
  // Correctness of this pattern depends on the instance field being volatile.
  @Override
  public Object get() {
    Object result = value;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = value;
        if (result == UNINITIALIZED) {
          result = provider.get();

          /* Read the current value again: a recursive call through the provider may already
           * have stored a result. A different one means a circular dependency. Afterwards the
           * provider is dropped so that it can be garbage collected.
           */
          Object currentInstance = value;
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentInstance
                    + " & "
                    + result
                    + ". This is likely due to a circular dependency.");
          }
          currentInstance = result;
          value = currentInstance;
          provider = null;
        }
      }
    }
    return result;
  }
}
