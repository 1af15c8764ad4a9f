package http

/** The request of an [HttpCall]: its tags by class (a [MethodInvocation] among them). */
class CallRequest(@JvmField val tags: Map<Class<*>, Any?>?)
