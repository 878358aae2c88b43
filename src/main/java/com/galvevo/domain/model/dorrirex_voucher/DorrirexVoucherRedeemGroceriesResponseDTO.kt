/*
 * Pairs a nullable grocery order, null by default, with a message string.
 */
package com.galvevo.domain.model.dorrirex_voucher

import com.galvevo.domain.model.grocery.order.GroceryOrderDTO

data class DorrirexVoucherRedeemGroceriesResponseDTO(
    val order: GroceryOrderDTO? = null,
    val message: String = ""
)
