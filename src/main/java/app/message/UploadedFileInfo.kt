/*
 * Holds the metadata of an uploaded file parsed from JSON. It accepts either prefixed keys
 * (file_name, file_type, file_size) or short ones (name, type, size), and the prefixed key wins
 * when both yield a value. Each thumbnail inherits the file's require_auth flag. toJson writes
 * only the prefixed keys, so parsing its output reads back the same values.
 */
package app.message

import app.sendbird.ChatContext
import app.util4.getBooleanOrDefault
import app.util4.getIntOrNull
import app.util4.getListOrDefault
import app.util4.getStringOrDefault
import app.util4.getStringOrNull
import app.util4.toJsonArray
import app.utils.HashCodes
import com.google.gson.JsonObject

internal class UploadedFileInfo(private val context: ChatContext, obj: JsonObject) {

    private val requireAuth: Boolean = obj.getBooleanOrDefault("require_auth", false)
    private val url: String = obj.getStringOrDefault("url", "")
    private val thumbnails: List<Thumbnail> = obj.getListOrDefault("thumbnails", listOf<JsonObject>()).map { x -> Thumbnail(context, x, requireAuth) }
    /**
     * Falls through when file_name yields null; for example, {"name":"a.png"} gives a.png, and
     * with neither key the name is "File".
     */
    private val fileName: String = obj.getStringOrNull("file_name") ?: obj.getStringOrNull("name") ?: "File"
    private val fileType: String = obj.getStringOrNull("file_type") ?: obj.getStringOrNull("type") ?: ""
    private val fileSize: Int = obj.getIntOrNull("file_size") ?: obj.getIntOrNull("size") ?: 0

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("require_auth", this@UploadedFileInfo.requireAuth)
        addProperty("url", this@UploadedFileInfo.url)
        addProperty("file_name", this@UploadedFileInfo.fileName)
        addProperty("file_type", this@UploadedFileInfo.fileType)
        addProperty("file_size", this@UploadedFileInfo.fileSize)
        add("thumbnails", this@UploadedFileInfo.thumbnails.map { it.toJson() }.toJsonArray())
    }

    /**
     * Thumbnails are compared as lists, so order matters and each pair uses Thumbnail.equals.
     */
    override fun equals(other: Any?) = this === other || (other?.javaClass == javaClass) && other is UploadedFileInfo &&
        (this.requireAuth == other.requireAuth) &&
        (this.url         == other.url        ) &&
        (this.thumbnails  == other.thumbnails ) &&
        (this.fileName    == other.fileName   ) &&
        (this.fileType    == other.fileType   ) &&
        (this.fileSize    == other.fileSize   )

    override fun hashCode() = HashCodes.hashOf(this.requireAuth, this.url, this.thumbnails, this.fileName, this.fileType, this.fileSize)
}
