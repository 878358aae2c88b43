/*
 * Pairs the fixed "tap_support_OTP" screen name with an event name for each login channel, as
 * singleton subtypes for SMS and email.
 */
package otp2

sealed class TapSupportOtp(private val screenName: String = "tap_support_OTP", private val eventName: String) {
    fun getScreenName(): String {
        return screenName
    }

    fun getEventName(): String {
        return eventName
    }

    companion object {}

    data object TapSupportSMSOTP: TapSupportOtp(eventName = "login_sms")

    data object TapSupportEmailOTP: TapSupportOtp(eventName = "login_email")
}
