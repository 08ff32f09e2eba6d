package lt.telnono.dragas.utility.kommander.worker

import java.lang.reflect.AccessibleObject
import java.lang.reflect.Member
import lt.telnono.dragas.utility.kommander.annotations.Description
import lt.telnono.dragas.utility.kommander.annotations.Modifier
import lt.telnono.dragas.utility.kommander.exception.KommanderException
import lt.telnono.dragas.utility.kommander.main.Describable

/**
 * Utility class - taken from annotations and serves as a base to [Tool] and [Material] representative.
 * Generally - its alternative names and parent class for executable tools and materials. For most situations
 * it is shared between implementations as it serves most basic of functionality.
 */
abstract class Modifiable(protected val accessible: AccessibleObject) : Describable {
    val modifiers: MutableList<String> = ArrayList()

    /**
     * Built from modifiers, parameter type and [Description] annotation value
     */
    override val description: String by lazy {
        val annotation = accessible.getAnnotation(Description::class.java)
        val descriptionBuilder = StringBuilder()
        // E.g. modifiers ["verbose", "v"] give "\t-verbose|-v"; blank names are dropped, and no
        // modifiers give "".
        descriptionBuilder.append(modifiers.filter { it.isNotBlank() }.joinToString("|-").let { if (it.isNotBlank()) "\t-$it" else "" })
        val parameter = parameterType()
        if (parameter.isNotBlank())
            // E.g. an Int parameter with description "Sets level" yields "\t-level [Int] Sets
            // level".
            descriptionBuilder.append(" [${parameter}]")
        descriptionBuilder.append(" ")
        descriptionBuilder.append(annotation?.value ?: "")
        descriptionBuilder.toString()
    }

    /**
     * Runs after modifiers is initialized, because property initializers and init blocks run in
     * declaration order.
     */
    init {
        modifiers.addAll(parseModifiers())
        // Lets private fields and methods be set or invoked through reflection.
        accessible.isAccessible = true
    }

    /**
     * Parses [Modifier] annotation values
     */
    protected fun parseModifiers(): List<String> {
        // Without a Modifier annotation this is null and the next line throws
        // NullPointerException.
        val annotation = accessible.getAnnotation(Modifier::class.java)
        val merged = annotation.alternatives.toMutableList()
        // The primary name always comes first, before the alternatives.
        merged.add(0, annotation.name)
        return merged
    }

    /**
     * Converts given value to the given primitive type or [String]
     */
    @Throws(KommanderException::class)
    protected open fun cast(clazz: Class<*>, value: Any?): Any? {
        // A boolean parameter with no supplied value counts as a bare flag, so it is set to true.
        if (clazz == Boolean::class.javaPrimitiveType && value == null)
            return true
        return when (clazz) {
            String::class.java -> value.toString()
            Char::class.javaPrimitiveType -> value.toString()[0]
            // Malformed numbers throw NumberFormatException from the parse, not
            // KommanderException.
            Byte::class.javaPrimitiveType -> value.toString().toByte()
            Short::class.javaPrimitiveType -> value.toString().toShort()
            Int::class.javaPrimitiveType -> value.toString().toInt()
            Long::class.javaPrimitiveType -> value.toString().toLong()
            Double::class.javaPrimitiveType -> value.toString().toDouble()
            Float::class.javaPrimitiveType -> value.toString().toFloat()
            // Only "true", in any case, gives true; any other text gives false.
            Boolean::class.javaPrimitiveType -> value.toString().toBoolean()
            else -> throw KommanderException("${clazz.canonicalName} is not primitive")
        }
    }

    /**
     * Takes parameter type for inheriting class and generates [String]. For [Tool] takes the first parameter's
     * [Class.getSimpleName], for [Material] the field type's [Class.getSimpleName] or empty string for booleans
     */
    abstract fun parameterType(): String

    /**
     * Executes upon class property with given [value]s.
     */
    @Throws(KommanderException::class)
    abstract fun execute(obj: Any, vararg value: Any)

    /**
     * Class name of the reflected member
     */
    fun type(): String {
        // This is the reflection class (Field or Method), not the class declaring the member.
        return accessible.javaClass.name
    }

    /**
     * Takes [accessible] and returns its [Object.toString]
     */
    override fun toString(): String {
        return if (accessible is Member)
            accessible.toString()
        else
            super.toString()
    }
}
