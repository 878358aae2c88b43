/*
 * Describes one thumbnail image of a file, with sizes and a URL read from JSON or given directly.
 * The secondary constructor starts from an empty JsonObject, so every field first takes its
 * default, and then it overwrites them. toJson writes the same keys the primary constructor reads,
 * so a round trip keeps all stored fields. fullUrl adds the session token when the owning file
 * needs authentication.
 */
package app.message

import app.sendbird.ChatContext
import app.util4.getIntOrDefault
import app.util4.getStringOrDefault
import app.utils.HashCodes
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class Thumbnail(private val context: ChatContext, obj: JsonObject, private val requireAuth: Boolean) {

    var maxWidth: Int = obj.getIntOrDefault("width", 0)
        private set
    var maxHeight: Int = obj.getIntOrDefault("height", 0)
        private set
    /**
     * -1 marks an unknown real size, while the max sizes default to 0.
     */
    private var realWidth: Int = obj.getIntOrDefault("real_width", -1)
    private var realHeight: Int = obj.getIntOrDefault("real_height", -1)
    private var url: String = obj.getStringOrDefault("url", "")

    val fullUrl: String
        get() = if (this.requireAuth) "${this.url}?auth=${this.context.sessionToken}" else this.url

    fun toJson(): JsonElement = JsonObject().apply {
        addProperty("width", this@Thumbnail.maxWidth)
        addProperty("height", this@Thumbnail.maxHeight)
        addProperty("real_width", this@Thumbnail.realWidth)
        addProperty("real_height", this@Thumbnail.realHeight)
        addProperty("url", this@Thumbnail.url)
    }

    /**
     * requireAuth is compared and hashed but not written by toJson, so thumbnails parsed from
     * identical JSON differ when built with different auth flags.
     */
    override fun equals(other: Any?) = this === other || (other?.javaClass == this.javaClass) && other is Thumbnail &&
            (this.requireAuth  == other.requireAuth) &&
            (this.maxWidth     == other.maxWidth    ) &&
            (this.maxHeight    == other.maxHeight   ) &&
            (this.realWidth    == other.realWidth   ) &&
            (this.realHeight   == other.realHeight  ) &&
            (this.url          == other.url         )

    override fun hashCode() = HashCodes.hashOf(this.maxWidth, this.maxHeight, this.realWidth, this.realHeight, this.url, this.requireAuth)

    override fun toString() = "Thumbnail(requireAuth=${this.requireAuth}, maxWidth=${this.maxWidth}, maxHeight=${this.maxHeight}, " +
            "realWidth=${this.realWidth}, realHeight=${this.realHeight}, plainUrl='${this.url}')"

    constructor(
        context: ChatContext,
        requireAuth: Boolean,
        maxWidth: Int = 0,
        maxHeight: Int = 0,
        realWidth: Int = -1,
        realHeight: Int = -1,
        plainUrl: String = ""
    ) : this(context, JsonObject(), requireAuth) {
        this.maxWidth = maxWidth
        this.maxHeight = maxHeight
        this.realWidth = realWidth
        this.realHeight = realHeight
        this.url = plainUrl
    }

}
