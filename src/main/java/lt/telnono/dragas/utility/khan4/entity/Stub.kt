/*
 * Base of Post, holding its number and last-modified value; -1 marks an absent key.
 */
package lt.telnono.dragas.utility.khan4.entity

import com.google.gson.annotations.SerializedName

open class Stub {
    @SerializedName("no")
    var postNumber: Long = -1

    @SerializedName("last_modified")
    var lastModified: Long = -1
}
