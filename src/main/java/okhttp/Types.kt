package okhttp

/** A connection of the HTTP client. */
typealias Connection = okhttp3.Connection

/** An HTTP protocol version. */
typealias Protocol = okhttp3.Protocol

/** A route to a server. */
typealias Route = okhttp3.Route
