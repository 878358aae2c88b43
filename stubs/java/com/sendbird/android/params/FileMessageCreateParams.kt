/*
 * Stand-in for the Sendbird Chat SDK's public class FileMessageCreateParams
 * (com.sendbird.android.params), which no registry here serves; written from its callers in the
 * repo's ChannelMessageSender, MessageRequestFactory and FileMessage: a file to upload or a URL
 * already uploaded, its name, type, size and thumbnail sizes. fileUrlOrFile is the URL (Success)
 * when set, else the file (Failure), and throws when neither is set; the repo's sender reads it
 * first to validate the params.
 */
package com.sendbird.android.params

import app.util4.ConnectRequest
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.message.ThumbnailSize
import com.sendbird.android.message.UploadableFileInfo
import java.io.File

open class FileMessageCreateParams : BaseMessageCreateParams() {
    var message: String? = null
    var fileUrl: String? = null
    var file: File? = null
    var fileName: String? = null
    var mimeType: String? = null
    var fileSize: Int? = null
    var thumbnailSizes: List<ThumbnailSize>? = null

    private var uploadableFileInfo: UploadableFileInfo? = null

    val fileUrlOrFile: ConnectRequest
        get() {
            val url = fileUrl
            if (!url.isNullOrEmpty()) return ConnectRequest.Success(url)
            val f = file ?: throw SendbirdInvalidArgumentsException("At least one of file or fileUrl in FileMessageCreateParams should be set.")
            return ConnectRequest.Failure(f)
        }

    /**
     * The file of these params as an UploadableFileInfo, made once and then kept, so an upload's
     * result stays with the params. Throws like fileUrlOrFile when neither a file nor a URL is set.
     */
    @Synchronized
    fun getOrCreateUploadableFileInfo(): UploadableFileInfo {
        fileUrlOrFile
        return uploadableFileInfo ?: UploadableFileInfo(fileUrl, file, fileName, mimeType, fileSize, thumbnailSizes)
            .also { uploadableFileInfo = it }
    }

    protected fun <T : FileMessageCreateParams> copyFileInto(target: T): T {
        copyBaseInto(target)
        target.message = message
        target.fileUrl = fileUrl
        target.file = file
        target.fileName = fileName
        target.mimeType = mimeType
        target.fileSize = fileSize
        target.thumbnailSizes = thumbnailSizes?.toList()
        return target
    }

    open fun copy(): FileMessageCreateParams = copyFileInto(FileMessageCreateParams())

    override fun toString(): String =
        "FileMessageCreateParams(fileUrl=$fileUrl, file=$file, fileName=$fileName, mimeType=$mimeType, fileSize=$fileSize)"
}
