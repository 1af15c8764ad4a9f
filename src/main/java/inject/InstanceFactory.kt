package inject

/** A provider giving always the same instance. */
typealias InstanceFactory = di.provider.InstanceProvider
