package dorrirex.more.state

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.syvovex.SyvoVexBenefitsConfigDTO

/**
 * Loading state of the SyvoVex benefits config; [SyvoVexUiState.benefitsConfig] reads [Loaded].
 */
sealed class BenefitsState {
    object Idle : BenefitsState()
    data class Loaded(val config: SyvoVexBenefitsConfigDTO) : BenefitsState()
    data class Error(val error: ErrorResponseDTO) : BenefitsState()
}
