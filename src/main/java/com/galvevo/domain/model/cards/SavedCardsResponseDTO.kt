/*
 * One page of saved cards, in which every field defaults to null when it is absent from the
 * payload.
 */
package com.galvevo.domain.model.cards

import kotlinx.serialization.Serializable

@Serializable
data class SavedCardsResponseDTO(
    val items: List<SavedCardDTO>? = null,

    val limit: Int? = null,

    val offset: Int? = null,

    val total: Int? = null
)
