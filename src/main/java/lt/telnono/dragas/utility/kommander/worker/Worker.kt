package lt.telnono.dragas.utility.kommander.worker

import java.lang.reflect.AnnotatedElement
import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlin.streams.toList
import lt.telnono.dragas.utility.kommander.annotations.Description
import lt.telnono.dragas.utility.kommander.annotations.Modifier
import lt.telnono.dragas.utility.kommander.annotations.Name
import lt.telnono.dragas.utility.kommander.exception.KommanderException
import lt.telnono.dragas.utility.kommander.exception.WorkerBuilderException
import lt.telnono.dragas.utility.kommander.main.Command
import lt.telnono.dragas.utility.kommander.main.Describable

open class Worker(protected val command: Class<out Command>) : Describable {
  /**
   * Splits before each " -" or a leading "-", so "-a 1 -b" gives "", "a 1" and "b"; the blank
   * piece is filtered out below.
   */
  protected open val defaultSeparator = "( -)|(^-)".toRegex()
  protected open var name: String = ""
  protected open var modifiers: Map<String, Modifiable> = emptyMap()
  /**
   * Computed once, on first access, from name, commandDescription and modifiers as they stand
   * then. Reading it before the builder has set them freezes empty values.
   */
  override val description: String by lazy {
    val sb = StringBuilder()
    sb.append(name)
    if (commandDescription.isNotBlank())
    {
      sb.append(" - ")
    }
    sb.append(commandDescription)
      .appendln()
      .append(this.modifiers.values.distinct().map { it.description }.joinToString("\n"))
    return@lazy sb.toString()
  }
  protected open var commandDescription: String = ""

  /**
   * Returns the name of the worker,
   * which is the name given to command
   * configured by this worker
   */
  open fun obtainName() = this.name

  /**
   * Executes a command with given arguments.
   * If any errors (parse or others) occur during execution,
   * a [KommanderException] is thrown.
   * Should not be overridden unless specified
   * behaviour is needed
   * @param line the command arguments
   */
  @Throws(KommanderException::class)
  open fun execute(line: String) {
    // A fresh instance per call, so values set by one run never carry into the next.
    val command = command.newInstance()
    val splitArguments = defaultSeparator.split(line)
      .filter { it.isNotBlank() }

    for (argument in splitArguments) {
      parseModifier(command, argument)
    }

    // When validation fails the command is silently not run; nothing is thrown.
    if (command.validate()) {
      command.execute()
    }
  }

  /**
   * Executes a command with given arguments.
   * Arguments should be provided in an array and
   * are concatenated with a whitespace
   * @see execute
   * @param args the command arguments
   */
  open fun execute(args: Array<String>) {
    // Joining with a space lets the separator regex find " -" between original arguments.
    execute(args.joinToString(" "))
  }

  /**
   * Passes modifier arguments to a method annotated
   * with [Modifier] annotation, matching one of its
   * modifiers..
   * @param command the command
   * @see merge
   * @see provideTool
   * @param arg the modifier argument
   */
  @Suppress("MemberVisibilityCanBePrivate")
  @Throws(KommanderException::class)
  protected open fun parseModifier(command: Command, arg: String) {
    // Separates the modifier key from its value, so "a 1 2" gives "a" and "1 2"; without a space
    // the list holds only the key.
    var arguments = arg.split(" ", limit = 2)
    val modifierName = arguments[0]
    var method = modifiers[modifierName]

    // An unknown key falls back to the "" modifier, which receives the whole piece, key included,
    // as its value.
    if (method == null) {
      method = modifiers[""]
      arguments = listOf("", arg)
    }

    // Leaves only the value, or nothing when the piece had no space.
    arguments = arguments.drop(1)
    try {
      // If neither the key nor "" is registered, the piece is ignored without error.
      method?.execute(command, *arguments.toTypedArray())
    } catch (err: Exception) {
      throw KommanderException("While parsing modifiers for $method", err)
    }
  }

  /**
   * The worker builder.
   * Used to construct a worker with specified name, description and additional
   * modifiers
   * @property clazz the command class, from which to fetch modifiers and additional information
   */
  open class Builder(protected val clazz: Class<out Command>) {
    protected open var commandDescription: String = ""
    protected open var name: String = ""

    init {
      val name = clazz.getAnnotation(Name::class.java)
        ?.value
        ?: clazz.simpleName

      // Only the annotation or class name is lowercased here; workerName stores its argument as
      // given.
      this.name = name.toLowerCase()

      commandDescription = clazz.getAnnotation(Description::class.java)
        ?.value
        ?: ""
    }

    /**
     * Builds a new worker with set name and description,
     * modifiers inspected from config class.
     * If two modifiers with same name or different implementations
     * of same [Modifiable] interface is detected during construction,
     * a [WorkerBuilderException] is thrown
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @Throws(WorkerBuilderException::class)
    open fun build(): Worker {
      val fields = ArrayList<Field>()
      val methods = ArrayList<Method>()
      var currentClass: Class<*>? = clazz

      // Walks up to Object so inherited modifiers count too; the subclass's members are collected
      // before those of its superclasses.
      while (currentClass != null) {
        fields.addAll(currentClass.declaredFields)
        methods.addAll(currentClass.declaredMethods)
        currentClass = currentClass.superclass
      }

      // filterForParameters throws rather than returning false, so one bad annotated method fails
      // the whole build.
      val tools = methods.parallelStream()
        .filter { filterForAnnotation(it) }
        .filter { filterForParameters(it) }
        .map { provideTool(it) }
        .toList()

      val materials = fields.parallelStream()
        .filter { filterForAnnotation(it) }
        .map { provideMaterial(it) }
        .toList()

      val worker = provideWorker(clazz)
      worker.name = name
      worker.modifiers = merge(tools, materials)
      worker.commandDescription = commandDescription
      return worker
    }

    /**
     * Merges two collections of [Modifiable] instances into
     * one map, ensuring that there are no duplicate modifier
     * or different modifier implementations with same modifiers picked
     * @param tools the tools (methods)
     * @param materials the materials (fields)
     */
    @Throws(WorkerBuilderException::class)
    private fun merge(tools: List<Tool>, materials: List<Material>): Map<String, Modifiable> {
      val merged = HashMap<String, Modifiable>()
      // Fields and methods share one key space; any key used twice, even by the same modifier,
      // makes the build throw.
      merge(merged, materials)
      merge(merged, tools)
      return merged
    }

    /**
     * Merges a collection of [Modifiable] instances into
     * a given map. Refer to [merge] for more information
     * @see merge
     */
    @Throws(WorkerBuilderException::class)
    private fun merge(map: MutableMap<String, Modifiable>, modifiable: List<Modifiable>) {
      modifiable.flatMap { modifier -> modifier.modifiers.map { it to modifier } }
        .forEach { (key, value) ->
          val result = map.putIfAbsent(key, value)
          if (result != null) {
            throw WorkerBuilderException("Modifier '$key' with '$value' shadows another modifier with '$result'")
          }
        }
    }

    /**
     * Sets the name given to worker.
     * Must not be null nor blank
     */
    open fun workerName(name: String): Builder {
      this.name = name
      return this
    }

    /**
     * Sets the worker description.
     * May be empty or blank.
     */
    open fun workerDescription(description: String): Builder {
      this.commandDescription = description
      return this
    }

    /**
     * Constructs a worker with configured [Command] class
     * @param clazz the command class
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected open fun provideWorker(clazz: Class<out Command>): Worker {
      return Worker(clazz)
    }

    /**
     * Provides a tool for given method if the method
     * has been filtered through [filterForAnnotation]
     * @see filterForAnnotation
     * @param method the method
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected open fun provideTool(method: Method): Tool {
      return Tool(method)
    }

    /**
     * Checks whether given method should be used
     * to parse arguments.
     * Will be true of method is annotated with
     * [Modifier] annotation. Overriding may need
     * to be done in order to change this behaviour
     * @param method the method
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected open fun filterForAnnotation(method: AnnotatedElement): Boolean {
      return method.getAnnotation(Modifier::class.java) != null
    }

    /**
     * Provides a new material for given field.
     * The field should be annotated with [Modifier]
     * in order for this to function.
     * @param field the field
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected open fun provideMaterial(field: Field): Material {
      return Material(field)
    }

    /**
     * Checks whether the method's parameters are acceptable.
     * Methods without parameters pass, otherwise the first
     * parameter must be a primitive or a string, or else
     * a [WorkerBuilderException] is thrown
     * @param method the method
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @Throws(WorkerBuilderException::class)
    protected open fun filterForParameters(method: Method): Boolean {
      val params = method.parameters
      if (params.isEmpty()) {
        return true
      }

      // Since String is final, only String itself or a primitive type passes.
      val firstParameterIsPrimitive = params[0].type.isPrimitive || String::class.java.isAssignableFrom(params[0].type)
      if (!firstParameterIsPrimitive) {
        throw WorkerBuilderException("First parameter for ${method.toGenericString()} is not a primitive value or a string")
      }

      return firstParameterIsPrimitive
    }
  }
}
