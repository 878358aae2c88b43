/*
 * Builds multipart upload bodies for a file. detectMimeType picks a content type, then
 * buildMultipartBody adds one plain-text part per form field, a binary part for the file, and one
 * part per requested thumbnail size, in that order. The parallel header and body lists then go to
 * MultipartBody with the optional boundary and progress callback.
 */
package app.network

import app.util4.UrlUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.sendbird.android.exception.SendbirdException
import log.AppLog
import okhttp3.Headers
import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import upload.MultipartBody
import app.cachehandler.UploadCallback
import java.io.File
import java.io.IOException
import java.net.URLConnection

internal fun File.detectMimeType(mimeType: String? = null): String {
	return try {
		// A non-empty given type wins; otherwise the type comes from a URL connection to the file,
		// whose input stream is closed after reading.
		mimeType?.takeIf { it.isNotEmpty() } ?: run {
			(FirebasePerfUrlConnection.instrument(toURI().toURL().openConnection()) as URLConnection).run {
				contentType.apply { getInputStream().close() }
			}
		}
	} catch (e: IOException) {
		// IO failures surface as SendbirdException with code 800220, while an index error during
		// the lookup falls back to application/octet-stream.
		throw SendbirdException(e, 800220)
	} catch (e: StringIndexOutOfBoundsException) {
		"application/octet-stream"
	}
}

internal fun File.buildMultipartBody(
	form: Map<String, String>,
	fieldFilename: String,
	thumbnailSizes: List<Pair<Number, Number>>?,
	boundary: String?,
	callback: UploadCallback?,
): RequestBody {
	// Headers and bodies sit in two lists whose indexes must line up: entry i of each forms part
	// i.
	val partBodyHeaderList = mutableListOf<Headers>()
	val partBodyList = mutableListOf<RequestBody>()

	val mimeType = this.detectMimeType()

	val mediaTypePlain = "text/plain".toMediaTypeOrNull()
	// If the detected type cannot be parsed this is null, and the file part is sent without a
	// content type.
	val mediaType = mimeType.toMediaTypeOrNull()

	// Add all parameters
	for ((key, value) in form) {
		partBodyHeaderList.add(headersOf("Content-Disposition", "form-data; name=\"$key\""))
		partBodyList.add(value.toRequestBody(mediaTypePlain))
	}

	AppLog.devDefault("File: $this")
	AppLog.devDefault("Mime: $mimeType")

	// Add a file
	partBodyHeaderList.add(
		headersOf(
			"Content-Disposition",
			"form-data; name=\"$fieldFilename\"; filename=\"" +
				"${UrlUtils.urlEncode(this.name)}\"",
			"Content-Transfer-Encoding",
			"binary",
		),
	)
	partBodyList.add(this.asRequestBody(mediaType))

	// Add file thumbnails
	thumbnailSizes?.forEachIndexed { index, (maxWidth, maxHeight) ->
		partBodyHeaderList.add(
			headersOf(
				"Content-Disposition",
				"form-data; name=\"thumbnail${index + 1}\"",
			),
		)
		// For size (200.5, 100) at index 0 the part is named thumbnail1 with value "200,100",
		// since toInt drops the fraction.
		partBodyList.add(
			("${maxWidth.toInt()}," +
				maxHeight.toInt().toString()).toRequestBody(mediaTypePlain),
		)
	}

	return MultipartBody(
		partBodyHeaderList,
		partBodyList,
		boundary,
		callback,
	)
}
