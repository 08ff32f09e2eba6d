/**
 * The README's example: a command line over the 4chan API, driven by Kommander.
 * The first argument, when given, is the API's base URL (e.g. the stand-in under stubs/).
 */
package lt.telnono.dragas.example

import java.util.Scanner
import lt.telnono.dragas.utility.khan4.Client
import lt.telnono.dragas.utility.khan4.Khan
import lt.telnono.dragas.utility.kommander.annotations.Description
import lt.telnono.dragas.utility.kommander.annotations.Modifier
import lt.telnono.dragas.utility.kommander.annotations.Name
import lt.telnono.dragas.utility.kommander.exception.KommanderException
import lt.telnono.dragas.utility.kommander.main.Command
import lt.telnono.dragas.utility.kommander.main.Kommander
import retrofit2.Response

/**
 * The program reads one command per line from standard input until input ends. A
 * KommanderException, such as one for an unknown command or a bad modifier value, only prints its
 * message, and the loop goes on.
 */
fun main(args: Array<String>) {
    // Without an argument, Khan keeps whatever client it already has.
    if (args.isNotEmpty())
        Khan.setClient(BaseUrlClient(args[0]))
    // Each command is named by its @Name value. Kommander builds its description from the @Name
    // and @Description annotations.
    val kommander = Kommander(Boards::class.java, Threads::class.java, Catalog::class.java,
            ThreadPosts::class.java, Archive::class.java).initialize()
    println(kommander.description)
    val scanner = Scanner(System.`in`)
    while (true) {
        print(">")
        if (!scanner.hasNextLine())
            break
        try {
            kommander.execute(scanner.nextLine())
        } catch (e: KommanderException) {
            println(e.message)
        }
    }
}

/**
 * The only change from Client is the base URL, which comes from the first program argument.
 */
class BaseUrlClient(url: String) : Client() {
    override val BASE_URL = url
}

/**
 * Prints the body, or the status code when there is none (404, or 304 on a repeat).
 */
private fun <T> Response<T>.show(print: (T) -> Unit) {
    // The lambda returns Unit, which is not null, so the elvis branch runs only when there is no
    // body. For example, a 304 reply prints "304".
    body()?.let(print) ?: println(code())
}

@Name("boards")
@Description("Lists the boards")
class Boards : Command {
    override fun validate() = true

    override fun execute() = Khan.getBoards().show { meta -> meta.boards.forEach { println("/${it.board}/ ${it.title}") } }
}

/**
 * Both the board modifier and its "-b" alias fill board. If board is left blank, validate fails
 * and Kommander skips the command.
 */
abstract class BoardCommand : Command {
    @Modifier("board", alternatives = ["b"])
    @Description("The board, e.g. g")
    var board = ""

    override fun validate() = board.isNotBlank()
}

@Name("threads")
@Description("Lists the thread numbers on each page of a board")
class Threads : BoardCommand() {
    override fun execute() = Khan.getThreads(board).show { pages ->
        pages.forEach { page -> println("page ${page.pageNumber}: ${page.threads.joinToString(" ") { it.postNumber.toString() }}") }
    }
}

@Name("catalog")
@Description("Lists the threads of a board with their subjects")
class Catalog : BoardCommand() {
    override fun execute() = Khan.getCatalog(board).show { pages ->
        pages.flatMap { it.threads }.forEach { println("${it.postNumber} ${it.subject} (${it.replyCount} replies)") }
    }
}

@Name("thread")
@Description("Shows the posts of a thread")
class ThreadPosts : BoardCommand() {
    @Modifier("id", alternatives = ["i"])
    @Description("The thread number")
    var id = -1L

    /**
     * id defaults to -1, so the thread command runs only when both a board and a positive "-id" or
     * "-i" are given.
     */
    override fun validate() = super.validate() && id > 0

    override fun execute() = Khan.getThread(board, id).show { thread ->
        thread.replies.forEach { println("${it.postNumber}: ${it.comment}") }
    }
}

@Name("archive")
@Description("Lists the archived thread numbers of a board")
class Archive : BoardCommand() {
    /**
     * The archived thread numbers print on one line, separated by spaces.
     */
    override fun execute() = Khan.getArchivedThreadIds(board).show { println(it.joinToString(" ")) }
}
