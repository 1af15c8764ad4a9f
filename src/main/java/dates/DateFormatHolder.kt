package dates

/** A date format per thread. */
typealias DateFormatHolder = ThreadLocal<*>
