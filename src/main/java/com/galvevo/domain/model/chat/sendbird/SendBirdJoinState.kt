/*
 * Outcomes of a Sendbird join: success, an error response DTO, or an SDK exception with a flag.
 */
package com.galvevo.domain.model.chat.sendbird

import com.galvevo.domain.model.ErrorResponseDTO
import com.sendbird.android.exception.SendbirdException

sealed class SendBirdJoinState {
    object Success: SendBirdJoinState()
    data class ErrorResponse(val error: ErrorResponseDTO) : SendBirdJoinState()
    /**
     * tryToConnect is false unless the creator passes true.
     */
    data class Error(val e: SendbirdException, val tryToConnect: Boolean = false) : SendBirdJoinState()
}
