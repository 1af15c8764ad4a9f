package http

/** The chain an interceptor passes a request on. */
typealias InterceptorChain = okhttp3.Interceptor.Chain
