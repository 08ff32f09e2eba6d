/*
 * Sets a reflected field on a target object from command input and labels it with the field's type
 * in descriptions; primitive boolean fields act as value-less flags.
 */
package lt.telnono.dragas.utility.kommander.worker

import java.lang.reflect.Field
import kotlin.jvm.Synchronized

/**
 * Modifiable for fields
 */
open class Material(@get:Synchronized
                    protected val field: Field) : Modifiable(field) {
    protected val clazz: Class<*> = field.type

    override fun parameterType(): String {
        return if (isBoolean()) "" else field.type.simpleName
    }

    protected fun isBoolean(): Boolean = clazz.isAssignableFrom(java.lang.Boolean.TYPE)

    override fun execute(obj: Any, vararg value: Any) {
        // Flags always become true; other fields need at least one value, since value[0] is read.
        val casted = if (isBoolean()) true else cast(clazz, value[0])
        field.set(obj, casted)
    }
}
