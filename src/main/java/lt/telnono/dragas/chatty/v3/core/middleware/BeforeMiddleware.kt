package lt.telnono.dragas.chatty.v3.core.middleware

/**
 * Hook on a request before it is handled.
 */
interface BeforeMiddleware<Request> {
    fun before(request: Request): Boolean
}
