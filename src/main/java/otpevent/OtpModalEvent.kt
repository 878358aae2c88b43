package otpevent

/**
 * Shown when the OTP modal opens for a channel. Tracked as "view_OTP_screen".
 */
sealed class OtpModalEvent {
    data object Sms : OtpModalEvent()
    data object Email : OtpModalEvent()
}
