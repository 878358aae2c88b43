/*
 * Pairs the fixed "tap_resend_OTP" screen name with an event name for each login channel, as
 * singleton subtypes for SMS and email.
 */
package otp2

sealed class TapResendOtp(private val screenName: String = "tap_resend_OTP", private val eventName: String) {
    fun getScreenName(): String {
        return screenName
    }

    fun getEventName(): String {
        return eventName
    }

    companion object {}

    data object TapResendSMSOTP: TapResendOtp(eventName = "login_sms")

    data object TapResendEmailOTP: TapResendOtp(eventName = "login_email")
}
