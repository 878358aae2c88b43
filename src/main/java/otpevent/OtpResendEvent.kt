package otpevent

/**
 * Published when the user taps retry/support on the modal. Tracked as "tap_support_OTP".
 */
sealed class OtpResendEvent {
    data object Sms : OtpResendEvent()
    data object Email : OtpResendEvent()
}
