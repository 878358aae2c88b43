/*
 * Carries one cart promotion's identifier plus its ribbon and cart-line texts.
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Each property defaults to null, so an absent key stays null.
 */
@Serializable
data class PromotionDTO(
    @SerializedName("promotion_definition_uuid")
    val uuid: String? = null,
    @SerializedName("ribbon_title")
    val ribbonTitle: String? = null,
    @SerializedName("cart_line_title")
    val cartLineTitle: String? = null
)
