/*
 * Rewrites outgoing OkHttp requests for QA testing, but only while DebugFlags.qaEnabled is set and
 * the matching QA setting from SettingsRepository is present. Two methods redirect PATCH
 * order-cancellation calls to order id 0, each gated by its own setting. The third adds an error
 * field to the JSON body of subscriber link and unlink POSTs. Each method returns the input
 * request untouched when its conditions fail, so they can be applied one after another.
 */
package qa.interceptor

import app.di4.DebugFlags
import com.google.gson.JsonParser
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto.QaSettingId
import com.galvevo.food.core.repositories.SettingsRepository
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

object QaRequestRewriter {

    fun rewriteCancelCall(request: Request): Request {
        var current = request
        if (DebugFlags.qaEnabled) {
            // parseBoolean is true only for the text "true" in any case; null or other values give
            // false, so an unset setting changes nothing.
            val isCannotCancelCallCs = java.lang.Boolean.parseBoolean(
                SettingsRepository.instance.getQaSetting(QaSettingId.CUSTOMER_CANNOT_CANCEL_CALL_CS)
            )
            if (isCannotCancelCallCs) {
                val urlStr = current.url.toString()
                if (current.method == "PATCH" && urlStr.contains("/grocery/orders/") && urlStr.contains("/cancellation")) {
                    // The new request is built from scratch, so original headers, port and query
                    // are not carried over, and body!! throws if the PATCH has none.
                    current = Request.Builder()
                        .url("https://${current.url.host}/grocery/orders/0/cancellation")
                        .patch(current.body!!)
                        .build()
                }
            }
        }
        return current
    }

    /**
     * Same rewrite as rewriteCancelCall, gated by CUSTOMER_CANNOT_CANCEL instead.
     */
    fun rewriteCancel(request: Request): Request {
        var current = request
        if (DebugFlags.qaEnabled) {
            val isCannotCancel = java.lang.Boolean.parseBoolean(
                SettingsRepository.instance.getQaSetting(QaSettingId.CUSTOMER_CANNOT_CANCEL)
            )
            if (isCannotCancel) {
                val urlStr = current.url.toString()
                if (current.method == "PATCH" && urlStr.contains("/grocery/orders/") && urlStr.contains("/cancellation")) {
                    current = Request.Builder()
                        .url("https://${current.url.host}/grocery/orders/0/cancellation")
                        .patch(current.body!!)
                        .build()
                }
            }
        }
        return current
    }

    fun injectErrorMock(request: Request): Request {
        var current = request
        if (DebugFlags.qaEnabled) {
            val errorCode = SettingsRepository.instance.getQaSetting(QaSettingId.DORRIREX_ERROR_MOCK_CODE)
            if (!errorCode.isNullOrBlank()) {
                val urlStr = current.url.toString()
                if (current.method == "POST" && (urlStr.contains("/talmore/link_subscriber") || urlStr.contains("/talmore/unlink_subscriber"))) {
                    val body = current.body
                    // A POST without a body is returned unchanged.
                    if (body != null) {
                        val buffer = Buffer()
                        body.writeTo(buffer)
                        val jsonStr = buffer.readUtf8()
                        // An empty body becomes an empty object; JSON that is not an object makes
                        // asJsonObject throw.
                        val jsonObject = if (jsonStr.isBlank()) {
                            JsonParser.parseString("{}").asJsonObject
                        } else {
                            JsonParser.parseString(jsonStr).asJsonObject
                        }
                        // Example: {"id":5} with code 500 becomes {"id":5,"error":"500"}, the
                        // value stored as a string.
                        jsonObject.addProperty("error", SettingsRepository.instance.getQaSetting(QaSettingId.DORRIREX_ERROR_MOCK_CODE))
                        // Keeps host and encoded path but drops the query string and original
                        // headers.
                        current = Request.Builder()
                            .url("https://${current.url.host}${current.url.encodedPath}")
                            .post(jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull()))
                            .build()
                    }
                }
            }
        }
        return current
    }
}
