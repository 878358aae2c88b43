package com.galvevo.domain.model.grocery.order

import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.restaurant_cart.CartDisplayTotalsDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * totalItemsOutOfStock and orderTotal have no default, so decoding fails without them; the other
 * fields fall back to null.
 */
@Serializable
data class GroceryFinalOrderDTO(
    @c("pnp_order_id")
    val pnpOrderID: String? = null,
    @c("total_items_out_of_stock")
    val totalItemsOutOfStock: Int,
    @c("order_total")
    val orderTotal: Float,
    @c("items")
    val items: List<ProductDTO>? = null,
    @c("bags")
    val bags: List<BagDTO>? = null,
    @c("display_totals")
    val displayTotals: CartDisplayTotalsDTO? = null
)
