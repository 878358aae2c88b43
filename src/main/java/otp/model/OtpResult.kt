/*
 * The outcome of OTP verification: either a verified user, or an error with an optional title and
 * message.
 */
package otp.model

import com.galvevo.domain.model.user.UserDTO

sealed class OtpResult {
    data class OTPVerified(val user: UserDTO) : OtpResult()
    data class OTPError(private val title: String?, private val friendlyMessage: String?) : OtpResult()
}
