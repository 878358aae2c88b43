/*
 * Holds saved cards as a single items list for kotlinx.serialization decoding.
 */
package com.galvevo.food.core.datamodel.dto.order

import com.galvevo.domain.model.cards.SavedCardDTO
import kotlinx.serialization.Serializable

@Serializable
data class SavedCardsResponseDTO(
    val items: List<SavedCardDTO>
)
