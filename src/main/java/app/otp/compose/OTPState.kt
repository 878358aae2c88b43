package app.otp.compose

/**
 * What the OTP modal shows around the code entry: nothing, a spinner while the code is checked,
 * a message (for example a wrong code), or entry disabled.
 */
sealed class OTPState {
    object OTPIdle : OTPState()

    object OTPLoading : OTPState()

    data class OTPMessage(val message: String) : OTPState()

    object OTPDisabled : OTPState()
}
