/*
 * One listing page: its number and its threads, typed by T.
 */
package lt.telnono.dragas.utility.khan4.entity

import com.google.gson.annotations.SerializedName

class Page<T : Stub> {
    @SerializedName("page")
    var pageNumber: Int = -1
    @SerializedName("threads")
    var threads: List<T> = emptyList()
}
