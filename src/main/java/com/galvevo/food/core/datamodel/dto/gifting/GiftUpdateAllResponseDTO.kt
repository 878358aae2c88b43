/*
 * Result of a bulk gift update: the resulting gift items and any errors, both nullable.
 */
package com.galvevo.food.core.datamodel.dto.gifting

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

class GiftUpdateAllResponseDTO {
    val items: List<GiftDTO>? = null
    val errors: List<ErrorResponseDTO.ErrorDTO>? = null
}
