/*
 * Holds one active cart promotion, read from JSON through Gson's serialized names, with an
 * optional nested display block.
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key keeps an empty string, zero or null; Gson fills
 * type from "type" or else "classification"; minSpend alone stays mutable after parsing.
 */
@Serializable
data class ActivePromotionDTO(
    @SerializedName("_uuid")
    val id: String = "",
    @SerializedName("type", alternate = ["classification"])
    val type: String = "",
    @SerializedName("cart_line_title")
    val cartLineTitle: String? = null,
    @SerializedName("cart_message")
    val cartMessage: String? = null,
    @SerializedName("ribbon_title")
    val ribbonTitle: String = "",
    val percentage: Int = 0,
    val amount: Int = 0,
    @SerializedName("min_spend")
    var minSpend: Int = 0,
    @SerializedName("delivery_fee")
    val deliveryFee: Int = 0,
    val display: PromotionDisplayDTO? = null,

    ) {
    /**
     * Display text is all nullable; uuid comes from "promotion_definition_uuid".
     */
    @Serializable
    data class PromotionDisplayDTO(
        val title: String? = null,
        @SerializedName("promotion_definition_uuid")
        val uuid: String? = null,
        @SerializedName("ribbon_title")
        val ribbonTitle: String? = null,
        @SerializedName("cart_line_title")
        val cartLineTitle: String? = null,
    )
}
