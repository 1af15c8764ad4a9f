package coreutil

/** A pair of two values. */
typealias Pair<F, S> = androidx.core.util.Pair<F, S>
