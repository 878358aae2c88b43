/*
 * One display row of cart totals: a title, price text, optional info and an optional style
 * resource id.
 */
package com.galvevo.food.core.datamodel.dto.cart

@Deprecated("")
class CartTotalsItemDto (
        val title: String,
        val price: String,
        val info: String? = null,
        val styleRes: Int? = null
)
