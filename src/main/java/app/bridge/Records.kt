package app.bridge

/** The key of an error record. */
typealias RecordKey = bridge.ErrorCode

/** An error record. */
typealias Record = bridge.OperationError
