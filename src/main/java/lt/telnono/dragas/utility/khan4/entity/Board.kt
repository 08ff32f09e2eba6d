/*
 * Holds one board's settings as read from JSON, with -1 or empty-string defaults for anything the
 * reply lacks, and offers shortcuts that pass this board's code to Khan. Each fetch comes in two
 * forms. The blocking form unwraps the reply body with !! and so throws when it is null. The
 * callback form returns at once.
 */
package lt.telnono.dragas.utility.khan4.entity

import com.google.gson.annotations.SerializedName
import lt.telnono.dragas.utility.khan4.Khan
import retrofit2.Callback

open class Board {
    @SerializedName("board")
    var board: String = ""
    @SerializedName("title")
    var title: String = ""
    @SerializedName("ws_board")
    private var worksafe: Int = -1
    /**
     * Evaluated once on first read, so only ws_board equal to 1 gives true and later changes to
     * worksafe are not seen.
     */
    val isWorksafe by lazy { worksafe == 1 }
    @SerializedName("per_page")
    var threadsPerPage: Int = -1
    @SerializedName("pages")
    var maxPages: Int = -1
    @SerializedName("max_filesize")
    var maxFileSize: Long = -1L
    @SerializedName("max_webm_filesize")
    var maxWebmFileSize: Long = -1L
    @SerializedName("max_webm_duration")
    var maxWebmDuration: Int = -1
    @SerializedName("max_comment_chars")
    var maxPostLength: Int = -1
    @SerializedName("bump_limit")
    var bumpLimit: Int = -1
    @SerializedName("image_limit")
    var imageLimit: Int = -1
    @SerializedName("meta_description")
    var description: String = ""
    @SerializedName("is_archived")
    private var archives: Int = -1
    val hasArchives by lazy { archives == 1 }

    fun getThreads() = Khan.getThreads(board).body()!!
    fun getThreads(callback: Callback<List<Page<Stub>>>) = Khan.getThreadsAsync(board, callback)
    fun getThread(threadId: Long) = Khan.getThread(board, threadId).body()!!
    fun getThread(threadId: Long, callback: Callback<ReplyWrapper>) = Khan.getThreadAsync(board, threadId, callback)
    fun getCatalog() = Khan.getCatalog(board).body()!!
    fun getCatalog(callback: Callback<List<Page<Thread>>>) = Khan.getCatalogAsync(board, callback)
    fun getArchivedThreads(): List<Long> = if (hasArchives) Khan.getArchivedThreadIds(board).body()!! else emptyList()
    /**
     * Unlike the blocking form, this sends the request even when hasArchives is false.
     */
    fun getArchivedThreads(callback: Callback<List<Long>>) = Khan.getArchivedThreadIdsAsync(board, callback)
}
