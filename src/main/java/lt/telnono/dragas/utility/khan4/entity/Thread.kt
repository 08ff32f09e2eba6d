/*
 * Extends Post with the thread-level fields of the same JSON object, read by Gson. The sticky,
 * closed, archived, bump-limit and image-limit flags are private integers exposed as lazy
 * booleans. Each boolean is true only when the JSON value is 1, and it is fixed after its first
 * read. Counts keep -1 when their key is absent.
 */
package lt.telnono.dragas.utility.khan4.entity

import com.google.gson.annotations.SerializedName

class Thread : Post() {
    @SerializedName("sticky")
    private val sticky: Int = -1

    val isSticky by lazy { sticky == 1 }

    @SerializedName("closed")
    private val closed: Int = -1

    val isClosed by lazy { closed == 1 }

    @SerializedName("archived")
    private val archived: Int = -1

    val isArchived by lazy { archived == 1 }

    @SerializedName("archived_on")
    var archivedOn: Long = -1

    @SerializedName("omitted_posts")
    var omittedReplies: Int = -1

    @SerializedName("omitted_images")
    var omittedImages: Int = -1

    @SerializedName("replies")
    var replyCount: Int = -1

    @SerializedName("images")
    var imageCount: Int = -1

    @SerializedName("bumplimit")
    private var bumpLimit: Int = -1
    val isAtBumpLimit by lazy { bumpLimit == 1 }

    @SerializedName("imagelimit")
    private var imageLimit: Int = -1
    val isAtImageLimit by lazy { imageLimit == 1 }

    /**
     * Nested Post objects; the list stays empty unless the JSON carries "last_replies".
     */
    @SerializedName("last_replies")
    var lastReplies: List<Post> = listOf()

    @SerializedName("semantic_url")
    var semanticUrl: String = ""
}
