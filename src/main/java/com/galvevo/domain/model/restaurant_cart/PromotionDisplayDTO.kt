package com.galvevo.domain.model.restaurant_cart

import com.google.gson.annotations.SerializedName as c

/**
 * Not marked Serializable; title is the only var, so it can be reassigned later.
 */
data class PromotionDisplayDTO(
    var title: String? = null,
    @c("promotion_definition_uuid")
    val uuid: String? = null,
    @c("ribbon_title")
    val ribbonTitle: String? = null,
    @c("cart_line_title")
    val cartLineTitle: String? = null
)
