package providers

/** Gives a value when asked. */
typealias ValueProvider = Provider
