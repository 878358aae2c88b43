/*
 * Actions for the OTP flow: submit a code, change the OTP method, resend, or contact support.
 */
package otp.model

import app.otp.compose.OTPMethod

sealed class OtpAction {
    data class SubmitOTP(val otp: String) : OtpAction()
    data class ChangeOTPType(val otpModalType: OTPMethod) : OtpAction()
    data object ResendOTP : OtpAction()
    data object onContactSupportEvent : OtpAction()
}
