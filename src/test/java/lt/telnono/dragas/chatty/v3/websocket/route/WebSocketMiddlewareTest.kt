/*
 * Checks that WebSocketMiddleware acts as both a BeforeMiddleware and an AfterMiddleware, and that
 * both hooks return true unless a subclass overrides one.
 */
package lt.telnono.dragas.chatty.v3.websocket.route

import lt.telnono.dragas.chatty.v3.core.middleware.AfterMiddleware
import lt.telnono.dragas.chatty.v3.core.middleware.BeforeMiddleware
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WebSocketMiddlewareTest {
    @Test
    fun hooksPassUnlessOverridden() {
        val plain = WebSocketMiddleware<String, String>()
        assertTrue(plain.before("request") && plain.after("response"))

        // Only before is overridden, so the after hook still passes a "blocked" response.
        val blocking = object : WebSocketMiddleware<String, String>() {
            override fun before(request: String) = request != "blocked"
        }
        val before: BeforeMiddleware<String> = blocking
        val after: AfterMiddleware<String> = blocking
        assertFalse(before.before("blocked"))
        assertTrue(before.before("open"))
        assertTrue(after.after("blocked"))
    }
}
