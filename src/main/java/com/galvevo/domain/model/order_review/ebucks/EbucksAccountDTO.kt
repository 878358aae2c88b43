/*
 * Carries an account number and balance, both strings defaulting to empty.
 */
package com.galvevo.domain.model.order_review.ebucks

import kotlinx.serialization.Serializable

@Serializable
data class EbucksAccountDTO(
    val number: String = "",
    val balance: String = "",
)
