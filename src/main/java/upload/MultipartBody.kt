/*
 * Serializes index-aligned parts as a multipart/form-data request body for OkHttp. For each part,
 * writeTo writes a boundary line, the part's own headers, then Content-Type and Content-Length
 * taken from the body when they are known, a blank line, the body bytes and a CRLF. A closing
 * delimiter follows the last part. contentType advertises the same boundary, so the receiver can
 * split the parts.
 */
package upload

import app.cachehandler.UploadCallback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.util.UUID

/**
 * A multipart/form-data body built from index-aligned part headers and part bodies. A null
 * boundary gets a random one. The callback travels with the upload for the sender.
 */
internal class MultipartBody(
    private val partHeaders: List<Headers>,
    private val partBodies: List<RequestBody>,
    boundary: String?,
    val callback: UploadCallback?,
) : RequestBody() {

    private val boundary: String = boundary ?: UUID.randomUUID().toString()

    override fun contentType(): MediaType = "multipart/form-data; boundary=$boundary".toMediaType()

    override fun writeTo(sink: BufferedSink) {
        // The loop runs over partBodies, so partHeaders needs at least as many entries; any extra
        // headers are never written.
        for (i in partBodies.indices) {
            val headers = partHeaders[i]
            val body = partBodies[i]
            sink.writeUtf8("--").writeUtf8(boundary).writeUtf8(CRLF)
            for (h in 0 until headers.size) {
                sink.writeUtf8(headers.name(h)).writeUtf8(": ").writeUtf8(headers.value(h)).writeUtf8(CRLF)
            }
            body.contentType()?.let { sink.writeUtf8("Content-Type: ").writeUtf8(it.toString()).writeUtf8(CRLF) }
            val length = body.contentLength()
            // A length of -1 means unknown, and the header is then left out.
            if (length != -1L) sink.writeUtf8("Content-Length: ").writeDecimalLong(length).writeUtf8(CRLF)
            // This blank line ends the part's headers; the body bytes start right after it.
            sink.writeUtf8(CRLF)
            body.writeTo(sink)
            sink.writeUtf8(CRLF)
        }
        // The trailing "--" marks this boundary as the end of the whole body.
        sink.writeUtf8("--").writeUtf8(boundary).writeUtf8("--").writeUtf8(CRLF)
    }

    private companion object {
        const val CRLF = "\r\n"
    }
}
