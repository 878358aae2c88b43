/*
 * Models serializable cart total lines and reads the cart's total from the line typed "total".
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable

@Serializable
data class CartDisplayTotalsDTO(
    val lines: List<CartDisplayTotalLineDTO>? = null
) {
    @Serializable
    data class CartDisplayTotalLineDTO(
        var label: String = "",
        var value: Float = 0F,
        var type: String? = null,
        val tooltip: CartDisplayTotalTooltipDTO? = null
    )

    /**
     * Returns the first matching line's value; a null list, no matching line or a null type gives
     * 0F.
     */
    fun getTotalFromDisplayTotal(): Float {
        return lines?.find {
            it.type.equals("total")
        }?.value ?: 0F
    }

    @Serializable
    data class CartDisplayTotalTooltipDTO(
        val title: String? = null,
        val message: String? = null,
        val button: String? = null
    )
}
