package http

import okhttp3.Request

/** One HTTP call of a service method; its request carries a [MethodInvocation] tag. */
interface HttpCall {
    fun request(): Request
}
