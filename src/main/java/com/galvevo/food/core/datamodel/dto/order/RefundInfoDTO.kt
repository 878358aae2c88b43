/*
 * Plain holder for the icon resource id, texts and refund type describing a refund; as a regular
 * class, its instances compare by reference.
 */
package com.galvevo.food.core.datamodel.dto.order

class RefundInfoDTO(
    val iconResId: Int,
    val title: String,
    val message: String,
    val helpText: String,
    val refundType: String
)
