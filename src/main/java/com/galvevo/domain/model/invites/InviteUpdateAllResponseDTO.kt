/*
 * Serializable response holding the resulting invites and any errors, reusing the nested ErrorDTO
 * type; each list is null when omitted.
 */
package com.galvevo.domain.model.invites

import com.galvevo.domain.model.ErrorResponseDTO
import kotlinx.serialization.Serializable

@Serializable
data class InviteUpdateAllResponseDTO(
    val invites: List<InviteDTO>? = null,
    val errors: List<ErrorResponseDTO.ErrorDTO>? = null
)
