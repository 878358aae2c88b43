/*
 * Sealed account linking states: steps in progress are objects, and results hold the linking
 * response or an error.
 */
package dorrirex.more.state

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.syvovex.TalMoreLinkingResponseDTO

sealed class LinkState {
    object Unlinking : LinkState()
    data class Unlinked(
        val talMoreLinkingResponse: TalMoreLinkingResponseDTO? = null,
    ) : LinkState()
    object UnLinkConfirmation : LinkState()
    object Linking : LinkState()
    data class Linked(
        val talMoreLinkingResponse: TalMoreLinkingResponseDTO?,
    ) : LinkState()
    /**
     * Pairs the error with a callback to invoke for a retry.
     */
    data class Error(
        val error: ErrorResponseDTO,
        val retryCallback: () -> Unit,
    ) : LinkState()
}
