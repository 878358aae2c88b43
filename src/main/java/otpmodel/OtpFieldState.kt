package otpmodel

/**
 * State of the code input field.
 */
sealed class OtpFieldState {
    data object Idle : OtpFieldState()
    data object Loading : OtpFieldState()
    data object Cleared : OtpFieldState()
    data object Success : OtpFieldState()
    data class Error(val message: String) : OtpFieldState()
}
