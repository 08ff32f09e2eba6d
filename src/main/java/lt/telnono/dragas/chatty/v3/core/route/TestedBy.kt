/*
 * Declares a function annotation carrying one string, kept at runtime for reflection.
 */
package lt.telnono.dragas.chatty.v3.core.route

@Retention
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
annotation class TestedBy(val value: String)
