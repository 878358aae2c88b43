/*
 * Serializable wrapper for a gift feed; the item list stays null when the input omits it.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable

@Serializable
class GiftFeedResponseDTO(
    val items: List<GiftFeedItemDTO>? = null
)
