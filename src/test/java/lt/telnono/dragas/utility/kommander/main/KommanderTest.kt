/*
 * Drives Kommander end to end through small Command classes. It covers parsing a line into a
 * command name and its modifiers, fallbacks for unknown commands and unknown modifiers, errors
 * raised while building or parsing, the generated help text, and a single Worker fed pre-split
 * arguments. Commands record each run in the shared runs list, which is cleared before every test.
 */
package lt.telnono.dragas.utility.kommander.main

import lt.telnono.dragas.utility.kommander.annotations.Description
import lt.telnono.dragas.utility.kommander.annotations.Modifier
import lt.telnono.dragas.utility.kommander.annotations.Name
import lt.telnono.dragas.utility.kommander.exception.KommanderException
import lt.telnono.dragas.utility.kommander.exception.WorkerBuilderException
import lt.telnono.dragas.utility.kommander.worker.Worker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class KommanderTest {
    companion object {
        /**
         * Kept in the companion object because Kommander creates the command instances itself, so
         * the tests can only see results through shared state.
         */
        val runs = mutableListOf<String>()
    }

    class Greet : Command {
        @Modifier("name", alternatives = ["n"])
        var name = ""
        @Modifier("times", alternatives = [])
        var times = 0
        @Modifier("loud", alternatives = [])
        var loud = false
        private val extras = mutableListOf<String>()

        @Modifier("extra", alternatives = [])
        fun extra(value: String) {
            extras.add(value)
        }

        /**
         * The empty-named modifier takes any unknown modifier. "-odd one" reaches it as "odd one".
         */
        @Modifier("", alternatives = [])
        fun other(value: String) {
            extras.add("other: $value")
        }

        override fun validate() = name.isNotEmpty()

        override fun execute() {
            runs.add("$name $times $loud $extras")
        }
    }

    @Name("")
    class Echo : Command {
        @Modifier("", alternatives = [])
        var text = ""

        override fun validate() = true

        override fun execute() {
            runs.add("echo $text")
        }
    }

    @Description("Shows help")
    open class Help : Command {
        @Modifier("level", alternatives = ["l"])
        @Description("Sets level")
        var level = 0
        @Modifier("verbose", alternatives = [])
        @Description("Talks more")
        var verbose = false

        override fun validate() = false

        override fun execute() {}
    }

    class TwoNames : Help() {
        @Modifier("level", alternatives = [])
        var other = 0
    }

    class ListParameter : Help() {
        @Modifier("items", alternatives = [])
        fun items(items: List<String>) {}
    }

    @Before
    fun clearRuns() = runs.clear()

    @Test
    fun executesCommandsWithModifiers() {
        val kommander = Kommander(Greet::class.java, Echo::class.java).initialize()
        // Greet has no @Name, so it answers to "greet". "-loud" has no value and sets the boolean
        // to true. "-extra a b" passes the words up to the next modifier to extra as "a b".
        kommander.execute("greet -n Ann -times 3 -loud -extra a b -odd one")
        // name stays empty, so validate fails. The command does not run and no exception is
        // thrown.
        kommander.execute("greet -times 2")
        kommander.execute("hello world")
        assertEquals(listOf("Ann 3 true [a b, other: odd one]", "echo hello world"), runs)
    }

    @Test
    fun reportsErrors() {
        val kommander = Kommander(Greet::class.java).initialize()
        // No command is named "nope" and no fallback is registered, so execute throws.
        assertThrows(KommanderException::class.java) { kommander.execute("nope -n Ann") }
        val badValue = assertThrows(KommanderException::class.java) { kommander.execute("greet -times many") }
        // The failure to parse the int value is wrapped, with NumberFormatException as the cause.
        assertTrue(badValue.cause is NumberFormatException)
        // TwoNames gets a second "level" modifier from its parent, and this duplicate makes
        // building fail. ListParameter fails to build because its modifier method takes a List.
        assertThrows(WorkerBuilderException::class.java) { Kommander(TwoNames::class.java).initialize() }
        assertThrows(WorkerBuilderException::class.java) { Kommander(ListParameter::class.java).initialize() }
        // Registering the same command class twice is rejected.
        assertThrows(KommanderException::class.java) { Kommander(Greet::class.java, Greet::class.java).initialize() }
        assertEquals(emptyList<String>(), runs)
    }

    @Test
    fun describesCommands() {
        val lines = Kommander(Help::class.java).initialize().description.lines()
        assertEquals("help - Shows help", lines[0])
        // The int modifier is shown with its alias and an [int] tag, while the boolean shows
        // neither. A set is compared because the modifier lines have no fixed order.
        assertEquals(setOf("\t-level|-l [int] Sets level", "\t-verbose Talks more"), lines.drop(1).toSet())
    }

    @Test
    fun runsOneCommandFromProgramArguments() {
        val worker = Worker.Builder(Greet::class.java).workerName("hi").workerDescription("Says hi").build()
        // The name comes from workerName instead of the class. The arguments arrive already split,
        // and times keeps its default of 0.
        worker.execute(arrayOf("-name", "Bob", "-loud"))
        assertEquals(listOf("Bob 0 true []"), runs)
        assertEquals("hi", worker.obtainName())
        assertTrue(worker.description.startsWith("hi - Says hi"))
    }
}
