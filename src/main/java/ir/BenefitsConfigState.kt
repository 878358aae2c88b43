package ir

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.syvovex.SyvoVexBenefitsConfigDTO

/**
 * The benefits config part of the SyvoVex benefits screen.
 */
sealed class BenefitsConfigState {
    data object Loading : BenefitsConfigState()
    data class Loaded(val config: SyvoVexBenefitsConfigDTO) : BenefitsConfigState()
    data class Error(val error: ErrorResponseDTO) : BenefitsConfigState()
}
