package bridge

import app.bridge.RecordGroup

/** One error of an engine operation: its [ErrorCode] (in [group]), code, message and detail. */
class OperationError {
    @JvmField
    var group: RecordGroup? = null

    @JvmField
    var id = 0

    @JvmField
    var name: String? = null

    @JvmField
    var type = 0

    @JvmField
    var value: String? = null

    @JvmField
    var extra: Throwable? = null

    /** The message, else the name of the error code; the numeric code is put in front when set. */
    fun getMessage(): String {
        val text = name ?: group?.key?.name
        return if (id != 0) "($id)$text" else text.toString()
    }
}
