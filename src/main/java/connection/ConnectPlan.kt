package connection

/** One attempt to connect a call to a route; cancelled with the call. */
class ConnectPlan
