/*
 * Pairs a nullable restaurant order, null by default, with a message string.
 */
package com.galvevo.domain.model.dorrirex_voucher

import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO

data class DorrirexVoucherRedeemFoodShopsResponseDTO(
    val order: RestaurantOrderDTO? = null,
    val message: String = ""
)
