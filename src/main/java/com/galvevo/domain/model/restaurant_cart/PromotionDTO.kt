package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable and defaults to null, so any may be absent.
 */
@Serializable
data class PromotionDTO(
    @c("promotion_definition_uuid")
    val uuid: String? = null,
    @c("ribbon_title")
    val ribbonTitle: String? = null,
    @c("cart_line_title")
    val cartLineTitle: String? = null
)
