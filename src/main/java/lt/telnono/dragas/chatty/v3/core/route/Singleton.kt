/*
 * Marker annotation for classes, kept at runtime so reflection can find it.
 */
package lt.telnono.dragas.chatty.v3.core.route

@Target(AnnotationTarget.CLASS)
@Retention(value = AnnotationRetention.RUNTIME)
annotation class Singleton
