package http

/** One HTTP call of a service method; its request carries a [MethodInvocation] tag. */
interface HttpCall {
    fun request(): CallRequest
}
