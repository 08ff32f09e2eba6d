package lt.telnono.dragas.utility.khan4

import lt.telnono.dragas.utility.khan4.api.API
import lt.telnono.dragas.utility.khan4.entity.Meta
import lt.telnono.dragas.utility.khan4.entity.Page
import lt.telnono.dragas.utility.khan4.entity.ReplyWrapper
import lt.telnono.dragas.utility.khan4.entity.Stub
import lt.telnono.dragas.utility.khan4.entity.Thread
import retrofit2.Callback
import retrofit2.Response

/**
 *Provides useful methods for communication with 4chan api.
 *Provides both synchronous and asynchronous api calls.
 *Objects which were received in Responses are parsed as data classes.
 * - Meta object - [Meta]
 * - Thread object - [ReplyWrapper]
 * - Thread listing object(for Catalogs) - [Thread]
 * - Single thread stub object - [Stub]
 *
 * Synchronous methods use [Response].
 * Asynchronous methods use [Callback], which has two callbacks:
 * - onFailure(Call, Throwable)
 * - onResponse(Call, Response)
 *
 * onResponse will be called even if request succeeded, but did not receive any data.
 */
object Khan {
    /**
     * Replaced by setClient; the getter below reads it on every call, so later requests use the
     * new Client's API while calls already made keep the old one.
     */
    @JvmStatic
    private var clientWrapper = Client()
    private val client: API
        get() = clientWrapper.client

    /**
     * Returns Khan so calls can be chained.
     */
    @JvmStatic
    fun setClient(client: Client): Khan {
        clientWrapper = client
        return this
    }

    /**
     *Retrieves metadata about boards.
     *@return Metadata with information about all existing boards.
     */
    @JvmStatic
    fun getBoards(): Response<Meta> {
        // execute() blocks the calling thread until the response arrives; a non-2xx status still
        // returns a Response whose body() is null, while network failures throw.
        return client.getBoards().execute()
    }

    /**
     *Retrieves metadata about boards asynchronously.
     *@param callback which will be notified about action.
     *@see Khan.getBoards
     *@see Callback<Meta>
     */
    @JvmStatic
    fun getBoardsAsync(callback: Callback<Meta>) {
        // Returns at once; the callback runs on Retrofit's callback executor, not necessarily the
        // calling thread.
        client.getBoards().enqueue(callback)
    }

    /**
     *Retrieves information about thread with @param threadId id.
     *@param board from which to retrieve API.
     *@param threadId id of thread, from which to retrieve information.
     *@return returns wrapped reply objects in a single object [ReplyWrapper].
     *@see ReplyWrapper
     */
    @JvmStatic
    fun getThread(board: String, threadId: Long): Response<ReplyWrapper> {
        // Check isSuccessful before using body(), which is null for error statuses.
        return client.getThread(board, threadId).execute()
    }

    /**
     *Retrieves information about thread with @param threadId id asynchronously.
     *@param board from which to retrieve API.
     *@param threadId id of thread, from which to retrieve information.
     *@param callback which will be notified about action. Returned value is [ReplyWrapper], which might be null
     *@see Khan.getThread
     *@see ReplyWrapper
     *@see Callback<ReplyWrapper>
     */
    @JvmStatic
    fun getThreadAsync(board: String, threadId: Long, callback: Callback<ReplyWrapper>) {
        client.getThread(board, threadId).enqueue(callback)
    }

    /**
     *Retrieves a catalog page from specific board.
     *@param board from which to retrieve API.
     *@return returns a big list with information about threads in different pages.
     *@see Page
     *@see Thread
     */
    @JvmStatic
    fun getCatalog(board: String): Response<List<Page<Thread>>> {
        // Each Page holds full Thread entries, while getThreads returns only Stub entries.
        return client.getCatalog(board).execute()
    }

    /**
     *Retrieves thread storing page from specific board
     *@param board from which to retrieve API.
     *@return returns a big list with information about potential threads.
     *@see Page
     *@see Stub
     */
    @JvmStatic
    fun getThreads(board: String): Response<List<Page<Stub>>> {
        return client.getThreads(board).execute()
    }

    /**
     *Retrieves a catalog page from specific board asynchronously.
     *@param board from which to retrieve API.
     *@see Khan.getCatalog
     *@see Page
     *@see Thread
     *@see Callback
     */
    @JvmStatic
    fun getCatalogAsync(board: String, callback: Callback<List<Page<Thread>>>) {
        client.getCatalog(board).enqueue(callback)
    }

    /**
     *Retrieves thread storing page from specific board asynchronously.
     *@param board from which to retrieve API.
     *@see Khan.getThreads
     *@see Page
     *@see Stub
     *@see Callback
     */
    @JvmStatic
    fun getThreadsAsync(board: String, callback: Callback<List<Page<Stub>>>) {
        client.getThreads(board).enqueue(callback)
    }

    /**
     *Retrieves a list of all archived threads
     *@param board from which to retrieved information about archive
     *@see [API.getArchivedThreadIds]
     */
    @JvmStatic
    fun getArchivedThreadIds(board: String): Response<List<Long>> {
        // Holds only thread ids, so each archived thread needs its own getThread call.
        return client.getArchivedThreadIds(board).execute()
    }

    /**
     *Retrieves a list of all archived threads asynchronously
     *@param board from which to retrieved information about archive
     *@see [API.getArchivedThreadIds]
     */
    @JvmStatic
    fun getArchivedThreadIdsAsync(board: String, callback: Callback<List<Long>>) {
        client.getArchivedThreadIds(board).enqueue(callback)
    }
}
