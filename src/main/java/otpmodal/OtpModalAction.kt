/*
 * Closed set of user actions on the OTP modal, so a when over them needs no else branch.
 */
package otpmodal

import app.otp.compose.OTPMethod

/**
 * User actions on the OTP modal.
 */
sealed class OtpModalAction {
    data class SelectChannel(val channel: OTPMethod) : OtpModalAction()
    data class SubmitCode(val code: String) : OtpModalAction()
    data object Resend : OtpModalAction()
    data object Retry : OtpModalAction()
}
