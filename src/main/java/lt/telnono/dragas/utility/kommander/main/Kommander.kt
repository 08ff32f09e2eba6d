package lt.telnono.dragas.utility.kommander.main

import lt.telnono.dragas.utility.kommander.exception.KommanderException
import lt.telnono.dragas.utility.kommander.exception.WorkerBuilderException
import lt.telnono.dragas.utility.kommander.worker.Worker

/**
 * Kommander - main class, that takes in [Command] class on creation, and then parses them into workers. Utilization
 * example:
 * ```
 * val kommander = Kommander(Program::class.java).initialize()
 * val scanner = Scanner(System.`in`)
 * while (true) {
 *     print(">")
 *     val command = scanner.nextLine()
 *     kommander.execute(command)
 * }
 * ```
 */
open class Kommander(vararg clazz: Class<out Command>) : Describable {
    /**
     * Map of all built [Worker workers] from given [Command] classes, keyed by their names.
     */
    protected val commands: MutableMap<String, Worker> = HashMap()
    /**
     * List of [Command] classes used for this instance
     */
    private val clazz: Array<out Class<out Command>> = clazz
    /**
     * Description for all workers. Uses [Worker Worker's] [Describable.description] for each worker
     */
    override val description: String by lazy {
        // Computed once, on first access, so workers registered later are not included; entries
        // follow HashMap order, not registration order.
        commands.values.joinToString(System.lineSeparator() + System.lineSeparator()) { it.description }
    }

    /**
     * Builds workers from given classes and registers them.
     *
     * @throws WorkerBuilderException thrown when building a worker fails
     * @throws KommanderException thrown from [consume] method.
     */
    @Throws(WorkerBuilderException::class, KommanderException::class)
    open fun initialize(): Kommander {
        // Every builder runs and every worker is built before any is consumed, so a build failure
        // registers nothing. A shadowed name, however, keeps the workers consumed before it.
        clazz.map { builder(it) }
                .map { it.build() }
                .forEach { consume(it) }
        return this
    }

    /**
     * Builder generator method
     */
    protected open fun builder(clazz: Class<out Command>) = Worker.Builder(clazz)

    /**
     * Method used to consume initialized and compiled [Worker worker]
     */
    @Throws(KommanderException::class)
    protected open fun consume(worker: Worker) {
        val name = worker.obtainName()
        // A duplicate name is rejected rather than replacing the earlier worker.
        if (commands.containsKey(name))
            throw KommanderException("Another command shadowed: $name")
        commands[name] = worker
    }

    /**
     * Tries to execute given [commandLine]. Takes first word as the command name and passes the rest as arguments;
     * if no such command exists, passes the whole line to the command registered under an empty name.
     * @throws KommanderException
     */
    @Throws(KommanderException::class)
    open fun execute(commandLine: String) {
        // The limit of 2 keeps spaces inside the arguments, e.g. "set -x 5" gives ["set", "-x 5"];
        // an empty line gives [""], so index 0 always exists.
        val commandLineSplit = commandLine.split(" ", limit = 2).toMutableList()
        var arguments = if (1 <= commandLineSplit.lastIndex) commandLineSplit[1] else ""
        val firstArgument = commandLineSplit[0]
        var command = commands[firstArgument]
        if (command == null) {
            command = commands[""]
            // The fallback command receives the whole line, first word included.
            arguments = commandLine
        }
        if (command != null)
            command.execute(arguments)
        else
            throw KommanderException("No such command: '$firstArgument'")
    }
}
