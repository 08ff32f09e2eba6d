package lt.telnono.dragas.chatty.v3.core.middleware

/**
 * Runs after a response is made; false stops it there.
 */
interface AfterMiddleware<Response> {
    fun after(response: Response): Boolean
}
