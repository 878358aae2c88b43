/*
 * Stand-in for the Sendbird Chat SDK's public class UploadableFileInfo (com.sendbird.android.message),
 * one file of a file message, which no registry here serves; written from its callers in the
 * repo's ChannelMessageSender: either a file to upload or a URL already uploaded, with its name,
 * type, size and thumbnail sizes; after the upload, uploadableFileUrlInfo holds the result.
 */
package com.sendbird.android.message

import app.util4.ConnectRequest
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import java.io.File

class UploadableFileInfo @JvmOverloads constructor(
    var fileUrl: String? = null,
    var file: File? = null,
    var fileName: String? = null,
    var mimeType: String? = null,
    var fileSize: Int? = null,
    var thumbnailSizes: List<ThumbnailSize>? = null,
) {
    var uploadableFileUrlInfo: UploadableFileUrlInfo? = null

    /**
     * The URL (Success) when one is set, else the file to upload (Failure). Throws when neither
     * is set.
     */
    val fileUrlOrFile: ConnectRequest
        get() {
            val url = fileUrl
            if (!url.isNullOrEmpty()) return ConnectRequest.Success(url)
            val f = file ?: throw SendbirdInvalidArgumentsException("At least one of file or fileUrl in UploadableFileInfo should be set.")
            return ConnectRequest.Failure(f)
        }

    fun copy(): UploadableFileInfo = UploadableFileInfo(fileUrl, file, fileName, mimeType, fileSize, thumbnailSizes?.toList())
        .also { it.uploadableFileUrlInfo = uploadableFileUrlInfo?.copy() }

    override fun toString(): String =
        "UploadableFileInfo(fileUrl=$fileUrl, file=$file, fileName=$fileName, mimeType=$mimeType, fileSize=$fileSize, uploadableFileUrlInfo=$uploadableFileUrlInfo)"
}
