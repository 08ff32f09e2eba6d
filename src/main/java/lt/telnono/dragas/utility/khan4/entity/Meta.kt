/*
 * Top-level boards.json reply: the board list and the troll_flags map in parsed order.
 */
package lt.telnono.dragas.utility.khan4.entity

import com.google.gson.annotations.SerializedName

open class Meta {
    @SerializedName("boards")
    var boards: List<Board> = emptyList()
    @SerializedName("troll_flags")
    var flags: LinkedHashMap<String, String> = LinkedHashMap()
}
