/*
 * Turns any failure into one ErrorDTO: a plain error code, a thrown exception, or an HTTP error
 * response whose body may hold JSON, HTML or plain text. The Response constructor first lets Gson
 * parse the error body into this same class and keeps the parsed error, capacity delay and dialog.
 * If that yields no error, it builds a generic one from the status code. If parsing throws, it
 * falls back to the body's text. Callers then branch on the ErrorDTO predicates, which compare
 * errorCode with enum constant names, and on isException.
 */
package com.galvevo.domain.model

import androidx.core.text.HtmlCompat
import util.AddressDispatcher
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galvevo.domain.model.error.ErrorDialogDTO
import java.io.Serializable
import retrofit2.HttpException
import retrofit2.Response

open class ErrorResponseDTO : Serializable {
    /**
     * Gson fills this from either an "error" or a "detail" key in the server JSON.
     */
    @SerializedName(value = "error", alternate = ["detail"])
    var error: ErrorDTO? = null
        private set

    /**
     * Transient keeps the throwable out of both Gson and Java serialization, so it is null on any
     * Gson-parsed instance and never appears in toString.
     */
    @Transient
    var throwable: Throwable? = null
        private set

    @SerializedName("capacity_delay")
    var capacityDelay: CapacityDelayDTO? = null
        private set

    var dialog: ErrorDialogDTO? = null
        private set

    /**
     * Nothing here sets the throwable, so isException is false and httpResponseCode stays 0.
     */
    constructor(errorCode: String, title: String? = null, friendlyMessage: String? = null, developerMessage: String? = null) {
        error = ErrorDTO(
            errorCode = errorCode,
            title = title,
            friendlyMessage = friendlyMessage,
            developerMessage = developerMessage
        )
    }

    /**
     * Delegates to the title/message/throwable constructor below, reordering the arguments to fit
     * its signature.
     */
    constructor(throwable: Throwable, title: String? = null, friendlyMessage: String? = null) : this(
        title,
        friendlyMessage,
        throwable
    )

    /**
     * Supplies a fixed retry message, and the title defaults to an empty string rather than null.
     */
    constructor(throwable: Throwable, title: String = "") : this(
        title,
        "We can't process the request right now. Please try again",
        throwable
    )

    constructor(
        title: String? = null,
        friendlyMessage: String?,
        throwable: Throwable
    ) {
        // Code "0" and status 0 mark a failure that had no HTTP response; developerMessage falls
        // back to toString when the throwable has no localized message.
        this.error = ErrorDTO(
            errorCode = "0",
            httpResponseCode = 0,
            title = title,
            friendlyMessage = friendlyMessage,
            developerMessage = throwable.localizedMessage ?: throwable.toString(),
            detail = throwable.toString()
        )
        this.throwable = throwable
    }

    constructor(response: Response<*>, title: String? = null) {
        // Trace id comes from x-trace-id, else trace-id, else stays null.
        val traceId = response.headers()["x-trace-id"] ?: response.headers()["trace-id"]
        // The error body can be read only once, so everything below reuses this string; it is null
        // when the response has no error body.
        val errorString = response.errorBody()?.string()
        try {
            // Gson returns null for null or empty input and throws on malformed JSON, which sends
            // control to the catch block. A body of "{}" parses to an instance whose error is
            // null.
            val customError = Gson().fromJson(errorString, ErrorResponseDTO::class.java)
            this.error = if (customError == null) {
                // Reached when there is no body to parse: a 503 gets "Service temporarily
                // unavailable", while a 404 gets "Oops, something went wrong".
                val httpException = HttpException(response)
                ErrorDTO(
                    errorCode = httpException.code().toString(),
                    httpResponseCode = response.code(),
                    title = title,
                    friendlyMessage = if (response.code() in 500..599) "Service temporarily unavailable" else "Oops, something went wrong",
                    developerMessage = httpException.localizedMessage ?: httpException.message(),
                    detail = errorString,
                    traceId = traceId
                )
            } else {
                customError.error
            }
            // Covers JSON that parsed but had neither an "error" nor a "detail" key, so error is
            // never left null.
            if (this.error == null) {
                this.error = ErrorDTO(
                    title = title,
                    httpResponseCode = response.code(),
                    developerMessage = "Unable to parse json error response",
                    detail = errorString,
                    friendlyMessage = "Oops, something went wrong",
                    traceId = traceId
                )
            }
            // A title sent by the server takes priority; the caller's title only fills a missing
            // or empty one.
            if (this.error?.title.isNullOrEmpty()) {
                this.error?.title = title
            }
            // These stay null when there was no body, because customError is then null.
            this.capacityDelay = customError?.capacityDelay
            this.dialog = customError?.dialog
        } catch (e: Exception) {
            // The body is not a JSON error; fall back to its plain (possibly HTML) text
            var plainTextError = errorString
            // HTML bodies are converted to plain text, so detail and the friendly message carry no
            // markup.
            if (AddressDispatcher.looksLikeHtml(errorString)) {
                plainTextError = HtmlCompat.fromHtml(errorString ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
            }

            // A 5xx always shows the generic message. Any other status shows the body's own text,
            // so a 400 with body "Coupon expired" displays "Coupon expired".
            val friendlyMessage = if (response.code() in 500..599) {
                "Service temporarily unavailable"
            } else {
                try {
                    // The nested try only guards against fromHtml throwing. A null body uses the
                    // fallback text directly.
                    HtmlCompat.fromHtml(plainTextError ?: "Oh no! Something went wrong…", 0).toString()
                } catch (e: Exception) {
                    null
                } ?: "Oh no! Something went wrong…"
            }

            // UNHANDLED marks a body that could not be parsed as JSON.
            this.error = ErrorDTO(
                errorCode = "UNHANDLED",
                httpResponseCode = response.code(),
                title = title,
                friendlyMessage = friendlyMessage,
                developerMessage = "Unable to parse json error response",
                detail = plainTextError,
                traceId = traceId
            )
        }
    }

    /**
     * Defaults let both Gson and kotlinx serialization build an ErrorDTO when fields are missing;
     * errorCode is then an empty string.
     */
    @kotlinx.serialization.Serializable
    class ErrorDTO(
        @SerializedName("error_code")
        var errorCode: String = "",
        @SerializedName("http_response_code")
        var httpResponseCode: Int = 0,
        var title: String? = null,
        @SerializedName("friendly_message")
        var friendlyMessage: String? = null,
        @SerializedName("developer_message")
        var developerMessage: String? = null,
        @SerializedName("detail")
        var detail: String? = null,
        @SerializedName("trace_id")
        var traceId: String? = null,
    ) : Serializable {

        fun isBOGOFQuantityExceeded(): Boolean {
            return errorCode == ErrorCode.BOGOF_QUANTITY_EXCEEDED.name
        }

        fun isCartTooManyError(): Boolean {
            // Builds the name set on every call and is true for any of the three CartErrorCode
            // names.
            return errorCode in CartErrorCode.values().map { it.name }.toSet()
        }

        fun isCustomerCannotCancel(): Boolean {
            return errorCode == OrderCancellationErrorCode.CUSTOMER_CANNOT_CANCEL.name
        }

        fun isCustomerCannotCancelCallCS(): Boolean {
            return errorCode == OrderCancellationErrorCode.CUSTOMER_CANNOT_CANCEL_CALL_CS.name
        }

        fun isDownMode(): Boolean {
            return errorCode == ErrorCode.API_DOWN.name
        }

        /**
         * Only OUT_OF_BOUNDS and FILTER_NO_RESULTS count as non-errors; any other code, including
         * an empty one, returns true.
         */
        fun isError(): Boolean {
            val firstTimeNonError = listOf(
                ErrorCode.OUT_OF_BOUNDS.name,
                ErrorCode.FILTER_NO_RESULTS.name
            )
            return !firstTimeNonError.contains(errorCode)
        }

        fun isFilterNoResults(): Boolean {
            return errorCode == ErrorCode.FILTER_NO_RESULTS.name
        }

        fun isIncorrectOTP(): Boolean {
            return errorCode == ErrorCode.INCORRECT_OTP.name
        }

        fun isInvalidRequest(): Boolean {
            return errorCode == ErrorCode.INVALID_REQUEST.name
        }

        fun isInvalidUsage(): Boolean {
            return errorCode == ErrorCode.INVALID_USAGE.name
        }

        fun isNoAlcoholCheckout(): Boolean {
            return errorCode == ErrorCode.NO_ALCOHOL_CHECKOUT.name
        }

        fun isNotFound(): Boolean {
            return errorCode == ErrorCode.NOT_FOUND.name
        }

        fun isOutOfBounds(): Boolean {
            return errorCode == ErrorCode.OUT_OF_BOUNDS.name
        }

        fun isPaymentError(): Boolean {
            return errorCode == ErrorCode.PAYMENT_ERROR.name
        }

        /**
         * This check uses the HTTP status, not errorCode, so it also works for the generic errors
         * built from a response.
         */
        fun isPreconditionRequired(): Boolean {
            return this.httpResponseCode == 428
        }

        fun isShutout(): Boolean {
            return errorCode == ErrorCode.APP_SHUT_OUT.name
        }

        fun isTalMoreAccountLinkingError(): Boolean {
            return errorCode == SyvoVexErrorCode.ACCOUNT_LINKING_ERROR.name
        }

        fun isTalMoreOrderInFlight(): Boolean {
            return errorCode == SyvoVexErrorCode.TALMORE_ORDER_IN_FLIGHT.name
        }

        fun isTalMoreUserNotLinked(): Boolean {
            return errorCode == SyvoVexErrorCode.USER_NOT_LINKED.name
        }

        fun isVerificationRequired(): Boolean {
            return errorCode == ErrorCode.VERIFICATION_REQUIRED.name
        }

        fun isWiCodeInvalid(): Boolean {
            return errorCode == ErrorCode.WICODE_NO_LONGER_VALID.name
        }

        /**
         * Matching depends on constant names equalling the server's strings exactly, so renaming a
         * constant changes which responses match.
         */
        enum class ErrorCode {
            API_DOWN,
            APP_SHUT_OUT,
            OUT_OF_BOUNDS,
            FILTER_NO_RESULTS,
            INVALID_REQUEST,
            NOT_FOUND,
            VERIFICATION_REQUIRED,
            INCORRECT_OTP,
            WICODE_NO_LONGER_VALID,
            NO_ALCOHOL_CHECKOUT,
            BOGOF_QUANTITY_EXCEEDED,
            PAYMENT_ERROR,
            INVALID_USAGE
        }

        enum class SyvoVexErrorCode {
            TALMORE_ORDER_IN_FLIGHT,
            USER_NOT_LINKED,
            ACCOUNT_LINKING_ERROR
        }

        enum class CartErrorCode {
            TOO_MANY_ADDONS,
            TOO_MANY_EXTRAS,
            TOO_MANY_OPTIONS
        }

        enum class OrderCancellationErrorCode {
            CUSTOMER_CANNOT_CANCEL_CALL_CS,
            CUSTOMER_CANNOT_CANCEL
        }
    }

    /**
     * True only for instances built from a Throwable, since Gson never fills the transient field.
     */
    val isException: Boolean
        get() = throwable != null

    /**
     * The output omits throwable because that field is transient.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }

    class CapacityDelayDTO : Serializable {
        @JvmField
        var title: String? = null

        /**
         * Accepts either the "sub_title" or the "subtitle" key.
         */
        @SerializedName(value = "sub_title", alternate = ["subtitle"])
        @JvmField
        var subtitle: String? = null

        @SerializedName("main_image")
        var mainImage: ImageDetailDTO? = null

        @SerializedName("button_text")
        var buttonText: String? = null

        /**
         * Stays 0 when the server sends no refresh_delay.
         */
        @SerializedName("refresh_delay")
        @JvmField
        var refreshDelay: Int = 0

        /**
         * Returns an empty string if either part is missing. The size segment is joined to the
         * filename with no separator, so base "b" and file "/x.png" give "b/130x0/x.png".
         */
        val mainImageUrl: String
            get() {
                val base = mainImage?.baseUrl ?: return ""
                val file = mainImage?.filename ?: return ""
                return "$base/130x0$file"
            }
    }
}
