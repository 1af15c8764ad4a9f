package compat

/** Callback of a view helper that uses platform APIs of API 33 and up. */
interface ViewCallback
