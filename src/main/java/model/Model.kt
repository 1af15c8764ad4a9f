package model

/** A value that is encoded and written out. */
open class Model
