package compat

/** The API 33 implementation of a view helper. */
open class Api33Impl
