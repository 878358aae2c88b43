/*
 * Pairs a payment gift's numeric id with its token; both required.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable

@Serializable
data class PaymentGiftDTO(
    val id: Int,
    val token: String
)
