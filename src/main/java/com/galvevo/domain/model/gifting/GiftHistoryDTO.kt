/*
 * Serializable gift history; a missing transaction list becomes null, and a missing balance or
 * total becomes zero.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable

@Serializable
class GiftHistoryDTO(
    val items: List<GiftTransactionDTO>? = null,
    val balance: Float = 0f,
    val total: Int = 0
)
