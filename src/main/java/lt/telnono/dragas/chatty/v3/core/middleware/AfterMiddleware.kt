package lt.telnono.dragas.chatty.v3.core.middleware

/**
 * Hook on a response after it is made.
 */
interface AfterMiddleware<Response> {
    fun after(response: Response): Boolean
}
