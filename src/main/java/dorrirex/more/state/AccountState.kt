/*
 * The account outcome: Guest, an Account carrying a TalMoreDTO, or an Error carrying an
 * ErrorResponseDTO.
 */
package dorrirex.more.state

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.syvovex.TalMoreDTO

sealed class AccountState {
    object Guest : AccountState()
    data class Account(val account: TalMoreDTO) : AccountState()
    data class Error(val response: ErrorResponseDTO) : AccountState()
}
