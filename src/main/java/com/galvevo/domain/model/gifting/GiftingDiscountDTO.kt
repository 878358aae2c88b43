/*
 * Wraps one required payment gift as a gifting discount payload.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable

@Serializable
data class GiftingDiscountDTO(
    val gift : PaymentGiftDTO
)
