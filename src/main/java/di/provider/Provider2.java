/*
 * Subtypes javax.inject.Provider without adding methods, giving this package's providers their own
 * type.
 */
package di.provider;

import javax.inject.Provider;

public interface Provider2 extends Provider {}
