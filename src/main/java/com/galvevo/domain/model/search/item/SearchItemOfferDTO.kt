/*
 * Holds one restaurant's offer for a searched item, with Gson mapping each snake_case JSON key
 * onto its camelCase property through SerializedName.
 */
package com.galvevo.domain.model.search.item

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing key decodes to zero, null or false, and oldPrice stays
 * null when no earlier price is sent.
 */
@Serializable
data class SearchItemOfferDTO(
    @SerializedName("restaurant_id")
    val restaurantId: Int = 0,
    @SerializedName("restaurant_name")
    val restaurantName: String? = null,
    @SerializedName("slug")
    val slug: String? = null,
    @SerializedName("visibility_status")
    val visibilityStatus: String? = null,
    val price: Float = 0f,
    @SerializedName("old_price")
    val oldPrice: Float? = null,
    @SerializedName("deal_badge")
    val dealBadge: String? = null,
    @SerializedName("collect_only")
    val collectOnly: Boolean = false
)
