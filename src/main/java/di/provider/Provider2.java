package di.provider;

import providers.Provider;

public interface Provider2 extends Provider {}
