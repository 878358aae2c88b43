/*
 * Turns failed Retrofit or OkHttp responses, or thrown exceptions, into an ErrorResponseDTO that
 * carries an ErrorDTO. A parsed Retrofit body can also supply an optional CapacityDelayDTO. The
 * Retrofit constructor first tries to parse the error body with Gson. If that fails, it builds an
 * ErrorDTO from the status code and the raw text. The other constructors build the ErrorDTO
 * directly. The is* checks on ErrorDTO compare its errorCode string with enum constant names, so
 * callers can branch on server codes.
 */
package com.galvevo.food.core.datamodel.dto

import android.text.Html
import androidx.core.text.HtmlCompat
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import retrofit2.HttpException
import retrofit2.Response
import util.AddressDefaultUseCase
import java.io.IOException
import java.io.Serializable
import kotlin.jvm.JvmField

class ErrorResponseDTO : Serializable {

    /**
     * Gson fills this from either an error key or a detail key in the body.
     */
    @SerializedName(value = "error", alternate = ["detail"])
    @JvmField
    var error: ErrorDTO
    @SerializedName("capacity_delay")
    @JvmField
    var capacityDelay: CapacityDelayDTO? = null

    /**
     * Serializes the whole object back to JSON with a new Gson instance, including the nested
     * ErrorDTO and the capacity delay.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }

    constructor(response: Response<*>, title: String = "") {
        // The x-trace-id header wins; trace-id is read only when it is absent.
        val traceId = response.headers()["x-trace-id"] ?: response.headers()["trace-id"]
        // The body is read once here, and the same text is used by both the parsed path and the
        // fallback path.
        val responseJsonString = response.errorBody()?.string()
        try {
            val errorResponse = Gson().fromJson(responseJsonString, ErrorResponseDTO::class.java)
            // Gson returns null for a null or empty body, so that case builds an ErrorDTO from the
            // status code and keeps the raw body as detail. For example, a 503 gives Service
            // temporarily unavailable and a 404 gives Oops, something went wrong.
            error = if (errorResponse == null) {
                val t = HttpException(response)
                val errorMessage = if (response.code() in 500..599) {
                    "Service temporarily unavailable"
                } else {
                    "Oops, something went wrong"
                }
                ErrorDTO(
                    t.code().toString(),
                    response.code(),
                    title,
                    errorMessage,
                    t.localizedMessage ?: t.message(),
                    responseJsonString,
                    traceId
                )
            } else {
                errorResponse.error
            }
            // The caller's title fills in only when the server sent none. If the parsed JSON had
            // neither error nor detail, error is null here, so this access throws and the catch
            // below handles it.
            if (error.title.isEmpty()) error.title = title
            capacityDelay = errorResponse?.capacityDelay
        } catch (e: Exception) {
            // The body is not a JSON error, so keep it as plain text
            var errResponseTxt = responseJsonString
            // An HTML body, such as a server error page, is flattened to plain text before it is
            // stored as detail.
            if (AddressDefaultUseCase().isHtml(errResponseTxt)) {
                errResponseTxt = Html.fromHtml(errResponseTxt, Html.FROM_HTML_MODE_COMPACT).toString()
            }
            val code = response.code()
            // A 5xx code gets a fixed message. Any other code shows the body text with its markup
            // removed, or a generic fallback when there is no body.
            val errorMessage = if (code in 500..599) {
                "Service temporarily unavailable"
            } else {
                errResponseTxt?.let {
                    HtmlCompat.fromHtml(
                        it,
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    ).toString()
                } ?: "Oh no! Something went wrong\u2026"
            }
            // UNHANDLED marks a response whose body could not be parsed as an error JSON.
            error =
                ErrorDTO(
                    "UNHANDLED",
                    code,
                    title,
                    errorMessage,
                    "Unable to parse json error response",
                    errResponseTxt,
                    traceId
                )
        }
    }

    /**
     * Used when there is no HTTP response, so httpResponseCode stays 0.
     */
    constructor(errorCode: String, title: String = "", friendlyMessage: String, developerMessage: String) {
        error = ErrorDTO(errorCode, 0, title, friendlyMessage, developerMessage)
    }
    /**
     * The throwable's localized message becomes the developer message, or its toString when that
     * message is null; its toString also becomes the detail.
     */
    constructor(title:String="",friendlyMessage:String, throwable: Throwable) {
        error = ErrorDTO("0", 0, title, friendlyMessage,
            throwable.localizedMessage ?: throwable.toString(), throwable.toString())
    }

    constructor(throwable: Throwable, title:String="") : this(title, "We can't process the request right now. Please try again", throwable)

    /**
     * Declared to throw IOException because reading the peeked body can fail.
     */
    @Throws(IOException::class)
    constructor(response: okhttp3.Response,title:String=""):this(
        response.code.toString(),
        title,
        "We can't process the request right now. Please try again",
        response.message
    ) {
        // These fields are set after delegation because the delegated constructor leaves the code
        // at 0 and sets no trace id or detail.
        error.httpResponseCode = response.code
        error.traceId = response.header("x-trace-id") ?: response.header("trace-id")
        // peekBody copies the body without consuming it, so later readers of this response can
        // still read it.
        error.detail = response.peekBody(Long.MAX_VALUE).string()
    }


    /**
     * Server error payload. Every field has a default, so Gson or callers can leave any of them
     * out.
     */
    class ErrorDTO(
        @SerializedName("error_code")
        var errorCode: String = "",
        @SerializedName("http_response_code")
        var httpResponseCode: Int = 0,
        var title: String = "",
        @SerializedName("friendly_message")
        var friendlyMessage: String = "",
        @SerializedName("developer_message")
        var developerMessage: String = "",
        @SerializedName("detail") var detail: String? = null,
        @SerializedName("trace_id")
        var traceId: String? = null
    ) : Serializable {

        /**
         * These names are compared as strings against errorCode, so they must match the server's
         * codes exactly.
         */
        enum class ErrorCode {
            API_DOWN,
            APP_SHUT_OUT,
            OUT_OF_BOUNDS,
            BAD_REQUEST,
            FILTER_NO_RESULTS,
            INVALID_REQUEST,
            WICODE_NO_LONGER_VALID,
            NO_ALCOHOL_CHECKOUT,
            BOGOF_QUANTITY_EXCEEDED
        }

        enum class CartErrorCode {
            TOO_MANY_ADDONS,
            TOO_MANY_EXTRAS,
            TOO_MANY_OPTIONS
        }

        fun isDownMode() = errorCode == ErrorCode.API_DOWN.name
        fun isOutOfBounds() = errorCode == ErrorCode.OUT_OF_BOUNDS.name
        fun isShutout() = errorCode == ErrorCode.APP_SHUT_OUT.name
        fun isBadRequest() = errorCode == ErrorCode.BAD_REQUEST.name
        fun isFilterNoResults() = errorCode == ErrorCode.FILTER_NO_RESULTS.name
        fun isInvalidRequest() = errorCode == ErrorCode.INVALID_REQUEST.name
        fun isWiCodeInvalid() = errorCode == ErrorCode.WICODE_NO_LONGER_VALID.name
        fun isNoAlcoholCheckout() = errorCode == ErrorCode.NO_ALCOHOL_CHECKOUT.name
        fun isBOGOFQuantityExceeded() = errorCode == ErrorCode.BOGOF_QUANTITY_EXCEEDED.name
        /**
         * True when errorCode equals any CartErrorCode name, such as TOO_MANY_EXTRAS.
         */
        fun isCartTooManyError() = CartErrorCode.entries.map { it.name }.toSet().contains(errorCode)

        /**
         * Only OUT_OF_BOUNDS and FILTER_NO_RESULTS count as non-errors; every other code,
         * including an empty one, returns true.
         */
        fun isError() = !(isOutOfBounds() || isFilterNoResults())

        override fun toString(): String {
            return "ErrorDTO(errorCode='$errorCode', httpResponseCode=$httpResponseCode, title='$title', friendlyMessage='$friendlyMessage', developerMessage='$developerMessage', detail=$detail, traceId=$traceId)"
        }

    }

    class CapacityDelayDTO : Serializable {

        @SerializedName("main_image")
        var mainImage: ImageDetailDTO? = null

        /**
         * Builds the 130x0 image URL; for example, base b and file a.jpg give b/130x0/a.jpg. It is
         * null when there is no main image.
         */
        val mainImageUrl:String?
            get() = mainImage?.let { it.baseUrl +"/130x0/"+ it.filename }

        @SerializedName(value = "sub_title", alternate = ["subtitle"])
        @JvmField
        var subtitle: String? = null
        @JvmField
        var title: String? = null
        /**
         * Read from refresh_delay, and 0 when the key is missing.
         */
        @JvmField
        @SerializedName("refresh_delay")
        var refreshDelay: Int = 0
        @SerializedName("button_text")
        var buttonText: String? = null

    }
}
