package ir

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.syvovex.TalMoreLinkingResponseDTO

/**
 * Progress of a link or unlink request. Failed keeps the request to retry.
 */
sealed class LinkingState {
    data object Idle : LinkingState()
    data object Linking : LinkingState()
    data object Unlinking : LinkingState()
    data class Linked(val response: TalMoreLinkingResponseDTO) : LinkingState()
    data class Unlinked(val response: TalMoreLinkingResponseDTO) : LinkingState()
    data class Failed(val error: ErrorResponseDTO, val retry: () -> Unit) : LinkingState()
}
