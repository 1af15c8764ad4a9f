package http

import java.lang.reflect.Method

/** Tag of a request: the service method and arguments it was made for. */
class MethodInvocation(@JvmField val method: Method, @JvmField val arguments: List<*>)
