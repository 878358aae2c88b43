/*
 * Result of a bulk gift update: the updated gifts and any errors, with each list null when the
 * payload leaves it out.
 */
package com.galvevo.domain.model.gifting

import com.galvevo.domain.model.ErrorResponseDTO
import kotlinx.serialization.Serializable

@Serializable
data class GiftUpdateAllResponseDTO(
    val items: List<GiftDTO>? = null,
    val errors: List<ErrorResponseDTO.ErrorDTO>? = null
)
