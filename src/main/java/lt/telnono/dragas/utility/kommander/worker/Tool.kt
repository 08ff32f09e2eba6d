/*
 * Invokes a reflected method on a target, converting supplied values to its parameter types; the
 * first parameter's type labels its descriptions.
 */
package lt.telnono.dragas.utility.kommander.worker

import java.lang.reflect.Method

/**
 * Modifiable for methods
 */
open class Tool(protected val method: Method) : Modifiable(method) {
    override fun parameterType(): String = method.parameterTypes.getOrNull(0)?.simpleName ?: ""

    override fun execute(obj: Any, vararg value: Any) {
        val parameters = method.parameters
        // A missing value is passed to cast as null, which becomes true for primitive boolean
        // parameters.
        val casted = parameters.mapIndexed { index, parameter -> cast(parameter.type, value.getOrNull(index)) }
        method.invoke(obj, *casted.toTypedArray())
    }
}
