/*
 * Checks that the Callback and TestedBy markers on a method, and the Singleton marker on a class,
 * can still be read through reflection at run time, with TestedBy keeping its string value.
 */
package lt.telnono.dragas.chatty.v3.core.route

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class RouteTest {
    @Singleton
    class Routes {
        @Callback
        @TestedBy("greeting")
        fun greet() {
        }
    }

    @Test
    fun markersAreReadAtRunTime() {
        val greet = Routes::class.java.getMethod("greet")
        assertNotNull(greet.getAnnotation(Callback::class.java))
        assertEquals("greeting", greet.getAnnotation(TestedBy::class.java).value)
        assertNotNull(Routes::class.java.getAnnotation(Singleton::class.java))
    }
}
