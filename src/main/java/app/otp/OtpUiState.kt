/*
 * Bundles email, password, an optional error with its retry callback, and modal state, which
 * defaults to SMS.
 */
package app.otp

import com.galvevo.domain.model.ErrorResponseDTO.ErrorDTO

data class OTPUIState(
    val email: String = "",
    val password: String = "",
    val error: ErrorDTO? = null,
    val retryCallback: (() -> Unit)? = null,
    val otpModalState: OtpModalState = OtpModalState.Sms(),
)
