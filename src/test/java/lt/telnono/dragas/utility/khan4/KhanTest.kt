/*
 * Tests the Khan client against a local MockWebServer. Each test queues a canned JSON reply and
 * calls Khan or a Board entity. It then checks both the mapped entity fields and the path the
 * server received. setUp points Khan's shared client at the server, so every call in a test goes
 * there. The tests also cover async callbacks, conditional requests built from Last-Modified, and
 * the one-second gap between requests.
 */
package lt.telnono.dragas.utility.khan4

import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import lt.telnono.dragas.utility.khan4.entity.Board
import lt.telnono.dragas.utility.khan4.entity.Page
import lt.telnono.dragas.utility.khan4.entity.Thread
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KhanTest {
    private val server = MockWebServer()
    /**
     * Only the name is set, so hasArchives keeps its default of false;
     * getsArchiveOnlyForBoardsWithArchives relies on this.
     */
    private val board = Board().apply { board = "g" }

    @Before
    fun setUp() {
        server.start()
        // The server must be started before url() gives a usable base URL, so the client is
        // swapped in only after start.
        Khan.setClient(object : Client() {
            override val BASE_URL = server.url("/").toString()
        })
    }

    @After
    fun tearDown() = server.shutdown()

    private fun answer(json: String) = server.enqueue(MockResponse().setBody(json))

    /**
     * Waits up to one second and returns null if no request came, so a call that never reaches the
     * server fails the path assertion instead of hanging.
     */
    private fun requestedPath() = server.takeRequest(1, TimeUnit.SECONDS)?.path

    @Test
    fun getsBoards() {
        // Board "g" sends 1 for ws_board and is_archived, so both read as true. Board "b" sends 0
        // and leaves out is_archived, so both read as false.
        answer("""{"boards": [{"board": "g", "title": "Technology", "ws_board": 1, "per_page": 15, "is_archived": 1},
            {"board": "b", "title": "Random", "ws_board": 0}], "troll_flags": {"AC": "Anarcho-Capitalist"}}""")
        val meta = Khan.getBoards().body()!!
        assertEquals("/boards.json", requestedPath())
        val (g, b) = meta.boards
        assertEquals(listOf("g", "Technology", true, true, 15), listOf(g.board, g.title, g.isWorksafe, g.hasArchives, g.threadsPerPage))
        assertEquals(listOf(false, false), listOf(b.isWorksafe, b.hasArchives))
        assertEquals(mapOf("AC" to "Anarcho-Capitalist"), meta.flags)
    }

    @Test
    fun getsThroughBoardTheThreadsPosts() {
        // The first tripcode starts with two exclamation marks and the second with one, which
        // covers both values of isSecureTrip.
        answer("""{"posts": [{"no": 1, "resto": 0, "name": "Anonymous", "trip": "!!secure", "com": "Hello", "filename": "cat",
            "ext": ".png", "fsize": 1024, "md5": "1B2M2Y8AsgTpgAmY7PhCfg==", "filedeleted": 0}, {"no": 2, "resto": 1, "trip": "!plain", "com": "Hi"}]}""")
        val (first, second) = board.getThread(1).replies
        assertEquals("/g/thread/1.json", requestedPath())
        // The expected md5 differs from the text in the JSON, so the entity converts the field
        // when reading it. The filename and extension arrive separately and join to "cat.png".
        assertEquals(listOf(1L, "Anonymous", "Hello", true, "cat.png", 1024L, "d41d8cd98f00b204e9800998ecf8427e", false),
                listOf(first.postNumber, first.name, first.comment, first.isSecureTrip,
                        first.originalFilename + first.fileExtension, first.fileSize, first.md5, first.isFileDeleted))
        assertEquals(listOf(1L, "Hi", false), listOf(second.replyTo, second.comment, second.isSecureTrip))
    }

    @Test
    fun getsCatalogAsync() {
        answer("""[{"page": 1, "threads": [{"no": 5, "sticky": 1, "sub": "Rules", "replies": 2,
            "last_replies": [{"no": 7, "com": "Last"}]}, {"no": 6, "sticky": 0}]}]""")
        // The future carries the callback's result across threads to the test thread. A failure
        // completes it exceptionally, so get rethrows the error.
        val pages = CompletableFuture<List<Page<Thread>>>()
        Khan.getCatalogAsync("g", object : Callback<List<Page<Thread>>> {
            override fun onResponse(call: Call<List<Page<Thread>>>, response: Response<List<Page<Thread>>>) {
                pages.complete(response.body())
            }

            override fun onFailure(call: Call<List<Page<Thread>>>, t: Throwable) {
                pages.completeExceptionally(t)
            }
        })
        val page = pages.get(5, TimeUnit.SECONDS).single()
        assertEquals("/g/catalog.json", requestedPath())
        val (sticky, plain) = page.threads
        assertEquals(listOf(1, 5L, true, "Rules", 2, "Last"),
                listOf(page.pageNumber, sticky.postNumber, sticky.isSticky, sticky.subject, sticky.replyCount, sticky.lastReplies.single().comment))
        assertEquals(false, plain.isSticky)
    }

    @Test
    fun getsThreadList() {
        answer("""[{"page": 1, "threads": [{"no": 5, "last_modified": 1700000000}]}, {"page": 2, "threads": []}]""")
        val pages = Khan.getThreads("g").body()!!
        assertEquals("/g/threads.json", requestedPath())
        assertEquals(listOf(1, 2), pages.map { it.pageNumber })
        val stub = pages[0].threads.single()
        assertEquals(listOf(5L, 1700000000L), listOf(stub.postNumber, stub.lastModified))
    }

    @Test
    fun getsArchiveOnlyForBoardsWithArchives() {
        // A board without archives yields an empty list without any request, which the zero
        // request count confirms.
        assertEquals(emptyList<Long>(), board.getArchivedThreads())
        assertEquals(0, server.requestCount)
        answer("[10, 11]")
        assertEquals(listOf(10L, 11L), Khan.getArchivedThreadIds("g").body())
        assertEquals("/g/archive.json", requestedPath())
    }

    @Test
    fun sendsLastModifiedBackAsIfModifiedSince() {
        val lastModified = "Wed, 16 Dec 2026 10:00:00 GMT"
        // The three replies are served in order: one with Last-Modified, then a 304 with no body,
        // then a plain reply.
        server.enqueue(MockResponse().setBody("[1]").addHeader("Last-Modified", lastModified))
        server.enqueue(MockResponse().setResponseCode(304))
        answer("[1]")
        assertEquals(listOf(1L), Khan.getArchivedThreadIds("g").body())
        val notModified = Khan.getArchivedThreadIds("g")
        assertEquals(304, notModified.code())
        assertNull(notModified.body())
        Khan.getArchivedThreadIds("g")
        // Requests are taken in arrival order. The second carries the stored Last-Modified value,
        // and the third, which follows the 304, carries no If-Modified-Since header.
        val headers = List(3) { server.takeRequest().getHeader("If-Modified-Since") }
        assertEquals(listOf(null, lastModified, null), headers)
    }

    @Test
    fun pacesRequestsASecondApart() {
        // The dispatcher runs on the server's thread, so arrival times go into a synchronized
        // list.
        val arrivals = Collections.synchronizedList(mutableListOf<Long>())
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                arrivals.add(System.nanoTime())
                return MockResponse().setBody("[]")
            }
        })
        Khan.getArchivedThreadIds("g")
        Khan.getArchivedThreadIds("g")
        // Both calls are synchronous, so the second arrival must come at least 1000 ms after the
        // first.
        assertTrue(arrivals[1] - arrivals[0] >= TimeUnit.MILLISECONDS.toNanos(1000))
    }
}
