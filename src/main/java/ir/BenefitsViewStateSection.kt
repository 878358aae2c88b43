package ir

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.syvovex.TalMoreDTO

/**
 * The account part of the SyvoVex benefits screen.
 */
sealed class BenefitsViewStateSection {
    data object Loading : BenefitsViewStateSection()
    data class Loaded(val account: TalMoreDTO) : BenefitsViewStateSection()
    data class Error(val error: ErrorResponseDTO) : BenefitsViewStateSection()
}
