/*
 * Holds one post decoded by Gson, each @SerializedName naming its JSON key. Properties start at -1
 * or an empty string, and keep that value when the JSON omits the key. Private integer flags are
 * exposed as booleans that are true only for the value 1, so the -1 default reads as false.
 * Derived values are lazy: each is computed on its first read and cached, so later writes to the
 * field behind it are not seen.
 */
package lt.telnono.dragas.utility.khan4.entity

import com.google.gson.annotations.SerializedName
import java.util.Base64

open class Post : Stub() {
    @SerializedName("resto")
    var replyTo: Long = -1

    @SerializedName("now")
    var postedAt: String = ""

    @SerializedName("time")
    var time: Long = -1

    @SerializedName("name")
    var name: String = ""

    @SerializedName("trip")
    var trip: String = ""

    /**
     * Checks only for a leading "!!"; an empty or absent trip gives false.
     */
    val isSecureTrip by lazy { trip.startsWith("!!") }

    @SerializedName("id")
    var id: String = ""

    @SerializedName("capcode")
    var capcode: String = ""

    @SerializedName("country")
    var country: String = ""

    @SerializedName("country_name")
    var countryName: String = ""

    @SerializedName("com")
    var comment: String = ""

    @SerializedName("sub")
    var subject: String = ""

    @SerializedName("tim")
    var renamedFilename: Long = -1

    @SerializedName("filename")
    var originalFilename: String = ""

    @SerializedName("ext")
    var fileExtension: String = ""

    @SerializedName("fsize")
    var fileSize: Long = -1

    @SerializedName("md5")
    var md5Base64: String = ""

    /**
     * Decoded on first read into lowercase hex. Throws IllegalArgumentException if md5Base64 is not valid Base64.
     */
    val md5 by lazy { Base64.getDecoder().decode(md5Base64).joinToString("") { "%02x".format(it) } }

    @SerializedName("h")
    var height: Int = -1

    @SerializedName("w")
    var width: Int = -1

    @SerializedName("tn_h")
    var thumbnailHeight: Int = -1

    @SerializedName("tn_w")
    var thumbnailWidth: Int = -1

    @SerializedName("filedeleted")
    private var fileDeleted: Int = -1

    val isFileDeleted by lazy { fileDeleted == 1 }

    @SerializedName("spoiler")
    private var spoiler: Int = -1
    val isSpoiler by lazy { spoiler == 1 }

    @SerializedName("custom_spoiler")
    var customSpoiler: Int = -1
}
