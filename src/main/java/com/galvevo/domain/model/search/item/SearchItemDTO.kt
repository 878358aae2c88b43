/*
 * Describes one search result item for JSON deserialization; all fields are nullable and default
 * to null.
 */
package com.galvevo.domain.model.search.item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class SearchItemDTO(
    val name: String? = null,
    @SerialName("image_url") @SerializedName("image_url") val imageUrl: String? = null,
    @SerialName("restaurant_group_name") @SerializedName("restaurant_group_name") val restaurantGroupName: String? = null,
    val offers: List<SearchItemOfferDTO>? = null
)
