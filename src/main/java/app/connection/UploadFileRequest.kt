package app.connection

import app.cachehandler.UploadCallback
import com.sendbird.android.message.ThumbnailSize
import command.IdentifiedRequest
import command.RawRequest
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Uploads one file of a file message before the message itself is sent. The multipart body holds
 * the file, the channel it is for and the thumbnail sizes the server should make; the request id
 * lets the upload be found, and cancelled, while it runs.
 */
class UploadFileRequest(
    private val uploadRequestId: String,
    val file: File,
    val fileName: String?,
    val fileType: String?,
    private val thumbnailSizes: List<ThumbnailSize?>?,
    private val channelUrl: String,
    val callback: UploadCallback?
) : RawRequest, IdentifiedRequest {

    override fun getRequestId(): String = uploadRequestId

    override fun getUrl(): String = URL

    override fun toRequestBody(): RequestBody {
        val mediaType = (fileType ?: "application/octet-stream").toMediaTypeOrNull()
        return MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", fileName ?: file.name, file.asRequestBody(mediaType))
            .addFormDataPart("channel_url", channelUrl)
            .addFormDataPart("req_id", uploadRequestId)
            .apply {
                // Thumbnail parts are numbered from 1 in list order; null entries are skipped.
                thumbnailSizes?.filterNotNull()?.forEachIndexed { index, size ->
                    addFormDataPart("thumbnail${index + 1}", "${size.maxWidth},${size.maxHeight}")
                }
            }
            .build()
    }

    /**
     * An upload of the same file must not be merged with another one.
     */
    override fun skipApiDedup(): Boolean = true

    companion object {
        const val URL = "/v3/storage/file"
    }
}
