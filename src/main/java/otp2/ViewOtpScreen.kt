/*
 * Pairs the fixed "view_OTP_screen" screen name with an event name for each login channel, as
 * singleton subtypes for SMS and email.
 */
package otp2

sealed class ViewOtpScreen(private val screenName: String = "view_OTP_screen", private val eventName: String) {
    fun getScreenName(): String {
        return screenName
    }

    open fun getEventName(): String {
        return eventName
    }

    companion object {}

    data object ViewSMSOTPScreen: ViewOtpScreen(eventName = "login_sms")

    data object ViewEmailOTPScreen: ViewOtpScreen(eventName = "login_email")
}
