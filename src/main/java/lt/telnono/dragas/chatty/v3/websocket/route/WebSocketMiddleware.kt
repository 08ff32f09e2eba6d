/*
 * Provides an open default middleware whose before and after checks return true for every request
 * and response, without inspecting either; subclasses may override them.
 */
package lt.telnono.dragas.chatty.v3.websocket.route

import lt.telnono.dragas.chatty.v3.core.middleware.AfterMiddleware
import lt.telnono.dragas.chatty.v3.core.middleware.BeforeMiddleware

open class WebSocketMiddleware<Request, Response> : BeforeMiddleware<Request>, AfterMiddleware<Response> {
    override fun before(request: Request): Boolean = true

    override fun after(response: Response): Boolean = true
}
