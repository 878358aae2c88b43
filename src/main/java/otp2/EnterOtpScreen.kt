/*
 * Names the "enter_OTP" analytics screen, with one subtype per login channel that supplies the
 * event name and an optional error code. Each subtype's errorCode overrides the abstract property
 * and is also passed up as initialErrorCode.
 */
package otp2

sealed class EnterOtpScreen(private val screenName: String = "enter_OTP", private val eventName: String, private val initialErrorCode: String? = null) {
    fun getScreenName(): String {
        return screenName
    }

    open fun getEventName(): String {
        return eventName
    }

    abstract val errorCode: String?

    companion object {}

    data class EnterSMSOTP(override val errorCode: String? = null): EnterOtpScreen(eventName = "login_sms", initialErrorCode = errorCode)

    data class EnterEmailOTP(override val errorCode: String? = null): EnterOtpScreen(eventName = "login_email", initialErrorCode = errorCode)
}
