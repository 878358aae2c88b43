package otpevent

/**
 * Published when a new code is requested through resend. Tracked as "tap_resend_OTP".
 */
sealed class OtpSentEvent {
    data object Sms : OtpSentEvent()
    data object Email : OtpSentEvent()
}
