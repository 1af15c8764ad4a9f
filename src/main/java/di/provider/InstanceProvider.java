package di.provider;

import app.suppliers.Supplier;

/** A provider implementation that always returns the same value. */
public final class InstanceProvider implements Provider2, Supplier {
  public final Object value;

  public InstanceProvider(Object value) {
    this.value = value;
  }

  @Override
  public Object get() {
    return value;
  }
}
