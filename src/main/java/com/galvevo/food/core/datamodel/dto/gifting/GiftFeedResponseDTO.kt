/*
 * Holds gift feed items from the items key, null if that key is missing.
 */
package com.galvevo.food.core.datamodel.dto.gifting

class GiftFeedResponseDTO {
    var items: List<GiftFeedItemDTO>? = null
        private set
}
