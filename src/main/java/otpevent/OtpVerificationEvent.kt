package otpevent

/**
 * Published after a code was verified. errorCode is null on success and holds the server's
 * error code on failure. Tracked as "enter_OTP".
 */
sealed class OtpVerificationEvent {
    abstract val errorCode: String?

    data class Sms(override val errorCode: String? = null) : OtpVerificationEvent()
    data class Email(override val errorCode: String? = null) : OtpVerificationEvent()
}
