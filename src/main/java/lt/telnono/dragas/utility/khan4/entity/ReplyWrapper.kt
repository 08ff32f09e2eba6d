/*
 * Gson holder for a "posts" array; it stays empty when the key is missing.
 */
package lt.telnono.dragas.utility.khan4.entity

import com.google.gson.annotations.SerializedName

class ReplyWrapper {
    @SerializedName("posts")
    var replies : List<Post> = listOf()
}
