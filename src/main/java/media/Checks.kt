package media

/** Argument and state checks. */
typealias Checks = mediautil.Assertions
