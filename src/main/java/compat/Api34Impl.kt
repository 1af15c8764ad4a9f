package compat

/** The API 34 implementation of a view helper. */
class Api34Impl : Api33Impl()
