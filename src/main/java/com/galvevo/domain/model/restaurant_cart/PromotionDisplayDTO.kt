/*
 * Mirrors PromotionDTO's fields and adds a settable title.
 */
package com.galvevo.domain.model.restaurant_cart

import com.google.gson.annotations.SerializedName

data class PromotionDisplayDTO(
    var title: String? = null,
    @SerializedName("promotion_definition_uuid")
    val uuid: String? = null,
    @SerializedName("ribbon_title")
    val ribbonTitle: String? = null,
    @SerializedName("cart_line_title")
    val cartLineTitle: String? = null
)
