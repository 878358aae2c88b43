package com.galvevo.food.core.datamodel.dto.order.grocery

import com.galvevo.food.core.datamodel.dto.cart.CartDisplayTotalsDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductDTO
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class FinalOrderDTO(
    @SerializedName("pnp_order_id") val pnpOrderID: String,
    @SerializedName("total_items_out_of_stock") val totalItemsOutOfStock: Int,
    @SerializedName("order_total") val orderTotal: Float,
    @SerializedName("items") val items: ArrayList<ProductDTO>?,
    @SerializedName("bags") val bags: ArrayList<BagDTO>?,
    @SerializedName("display_totals") var displayTotals: CartDisplayTotalsDTO? = null
) {
    /**
     * Adds a total line with [orderTotal] to [displayTotals], unless a total line is already there.
     */
    fun addTotalToDisplayTotals() {
        var found: CartDisplayTotalsDTO.CartDisplayTotalLineDTO? = null
        displayTotals?.lines?.let { lines ->
            for (line in lines) {
                // Matches the exact type, so a type such as "subtotal" does not count as a total line.
                if (line.type!! == "total") {
                    found = line
                    break
                }
            }
        }
        // Because an existing line blocks this step, repeated calls never add a second total.
        if (found == null) {
            val total = CartDisplayTotalsDTO.CartDisplayTotalLineDTO()
            total.label = "Total"
            total.type = "total"
            total.value = orderTotal
            // If displayTotals or its lines are null, nothing is added.
            displayTotals?.lines?.add(total)
        }
    }
}
