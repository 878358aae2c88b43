/*
 * Holds an icon resource id, title, message, help text and refund type string as one value that
 * kotlinx.serialization can encode.
 */
package com.galvevo.domain.model.order.refund

import kotlinx.serialization.Serializable

@Serializable
data class RefundInfoDTO(
    val iconResId: Int,
    val title: String,
    val message: String,
    val helpText: String,
    val refundType: String
)
