/*
 * Stand-in for the Sendbird Chat SDK's class UploadableFileUrlInfo
 * (com.sendbird.android.internal.message), which no registry here serves; written from its callers
 * in the repo's bundled Sendbird code: the upload result (url, thumbnails, require_auth, file_size)
 * plus the file's name and type, written into FILE commands with toJson(). A fileSize of -1 means
 * unknown. The JSON keys are those of the repo's FILE command (url, name, type, size, thumbnails,
 * require_auth).
 */
package com.sendbird.android.internal.message

import com.google.gson.JsonArray
import com.google.gson.JsonObject

data class UploadableFileUrlInfo(
    val fileUrl: String,
    val thumbnails: JsonArray?,
    val requireAuth: Boolean,
    val fileSize: Int,
    val fileName: String?,
    val fileType: String?,
) {
    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("url", fileUrl)
        fileName?.let { addProperty("name", it) }
        fileType?.let { addProperty("type", it) }
        addProperty("size", fileSize)
        thumbnails?.let { add("thumbnails", it.deepCopy()) }
        addProperty("require_auth", requireAuth)
    }
}
