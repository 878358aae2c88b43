/*
 * Holds gift definitions from the items key, null if that key is missing.
 */
package com.galvevo.food.core.datamodel.dto.gifting

class GiftDefinitionsResponseDTO {
    var items: List<GiftDefinitionDTO>? = null
        private set
}
