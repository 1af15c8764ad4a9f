package app.bridge

/** Committed content below API 25: uri, description and link uri kept in a [MultiHolder]. */
typealias LegacyInputContent = MultiHolder
