package core

/** Work that can be run, reset, and gives a default value. */
interface ConnectionObserver : Runnable {
    fun onReset()

    fun getDefaultValue(): Any?
}
