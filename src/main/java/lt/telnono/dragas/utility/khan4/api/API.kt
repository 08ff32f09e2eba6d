/*
 * Declares the board endpoints as a Retrofit interface. Each method builds an unexecuted Call for
 * one JSON path, relative to the client's base URL, which the caller runs either blocking or with
 * a callback.
 */
package lt.telnono.dragas.utility.khan4.api

import lt.telnono.dragas.utility.khan4.entity.Meta
import lt.telnono.dragas.utility.khan4.entity.Page
import lt.telnono.dragas.utility.khan4.entity.ReplyWrapper
import lt.telnono.dragas.utility.khan4.entity.Stub
import lt.telnono.dragas.utility.khan4.entity.Thread
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface API {
    @GET("boards.json")
    fun getBoards(): Call<Meta>

    /**
     * Both placeholders come from the arguments, so board "a" and 123 request a/thread/123.json.
     */
    @GET("{board}/thread/{thread-number}.json")
    fun getThread(@Path("board") board: String,
                  @Path("thread-number") threadNumber: Long): Call<ReplyWrapper>

    @GET("{board}/catalog.json")
    fun getCatalog(@Path("board") board: String): Call<List<Page<Thread>>>

    @GET("{board}/threads.json")
    fun getThreads(@Path("board") board: String): Call<List<Page<Stub>>>

    @GET("{board}/archive.json")
    fun getArchivedThreadIds(@Path("board") board: String): Call<List<Long>>
}
