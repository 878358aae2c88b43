/*
 * Wraps one required gifting discount object for kotlinx serialization.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable

@Serializable
data class ApplyGiftDTO(
    val discounts: GiftingDiscountDTO
)
