package eventstore

/** Store of events waiting to be sent. */
interface EventStore
