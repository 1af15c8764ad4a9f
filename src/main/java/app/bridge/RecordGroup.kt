package app.bridge

import bridge.ErrorCode

/** The shared part of the errors of one [ErrorCode]. */
class RecordGroup {
    @JvmField
    var key: ErrorCode? = null
}
