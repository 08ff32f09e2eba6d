package lt.telnono.dragas.chatty.v3.core.route

/**
 * A bare Retention defaults to runtime, so reflection can find this on functions.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention
/**
 * Functional annotation used for routes.
 */
annotation class Callback
