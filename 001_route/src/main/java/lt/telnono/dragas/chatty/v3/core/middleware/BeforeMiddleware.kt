package lt.telnono.dragas.chatty.v3.core.middleware

/**
 * Runs before a request is handled; false stops it there.
 */
interface BeforeMiddleware<Request> {
    fun before(request: Request): Boolean
}
