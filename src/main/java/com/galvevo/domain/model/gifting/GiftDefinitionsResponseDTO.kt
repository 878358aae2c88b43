/*
 * Serializable page of gift definitions, where absent items stay null and absent paging counts
 * become 0.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable

@Serializable
data class GiftDefinitionsResponseDTO(
    val items: List<GiftDefinitionDTO>? = null,
    val limit: Int = 0,
    val offset: Int = 0,
    val total: Int = 0,
)
