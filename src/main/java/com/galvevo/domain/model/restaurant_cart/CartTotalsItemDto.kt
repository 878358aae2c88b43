/*
 * One display row of cart totals: title, price as text, optional extras.
 */
package com.galvevo.domain.model.restaurant_cart

class CartTotalsItemDto(
    val title: String,
    val price: String,
    val info: String? = null,
    val infoTitle: String? = null,
    val isPromo: Boolean? = null,
    val buttonTitle: String? = null
)
