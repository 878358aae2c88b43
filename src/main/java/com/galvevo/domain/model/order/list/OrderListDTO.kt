/*
 * Holds one page of restaurant orders with paging counts, serializable by kotlinx.serialization
 * and Java.
 */
package com.galvevo.domain.model.order.list

import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode as an empty page.
 */
@Serializable
data class OrderListDTO(
    val items: List<RestaurantOrderDTO> = listOf(),
    val limit : String? = null,
    val offset: Int = 0,
    val total: Int = 0,
) : java.io.Serializable
