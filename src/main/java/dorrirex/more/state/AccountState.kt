package dorrirex.more.state

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.syvovex.TalMoreDTO

/**
 * The user's Tal More account as the SyvoVex screen sees it: a guest until the account loads.
 */
sealed class AccountState {
    object Guest : AccountState()
    data class Account(val account: TalMoreDTO) : AccountState()
    data class Error(val response: ErrorResponseDTO) : AccountState()
}
