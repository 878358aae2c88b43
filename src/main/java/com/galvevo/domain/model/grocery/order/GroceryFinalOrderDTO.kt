/*
 * Holds a grocery order's final result read from snake_case JSON: the out-of-stock count and order
 * total are required, while the order id, items, bags and display totals are nullable and may be
 * missing.
 */
package com.galvevo.domain.model.grocery.order

import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.restaurant_cart.CartDisplayTotalsDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Gson maps the SerializedName keys, whereas kotlinx.serialization ignores them and uses the
 * property names.
 */
@Serializable
data class GroceryFinalOrderDTO(
    @SerializedName("pnp_order_id")
    val pnpOrderID: String? = null,
    @SerializedName("total_items_out_of_stock")
    val totalItemsOutOfStock: Int,
    @SerializedName("order_total")
    val orderTotal: Float,
    @SerializedName("items")
    val items: List<ProductDTO>? = null,
    @SerializedName("bags")
    val bags: List<BagDTO>? = null,
    @SerializedName("display_totals")
    val displayTotals: CartDisplayTotalsDTO? = null
)
