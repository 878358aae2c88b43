package otpstate

import com.galvevo.domain.model.ErrorResponseDTO.ErrorDTO

/**
 * pendingAction replays the last action after a failure; equality compares it by reference.
 */
data class OtpUiState(
    val email: String = "",
    val password: String = "",
    val error: ErrorDTO? = null,
    val pendingAction: (() -> Unit)? = null,
    val verification: VerificationType = VerificationType.Sms(),
)
