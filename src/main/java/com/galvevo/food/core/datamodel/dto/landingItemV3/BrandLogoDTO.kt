/*
 * Describes a restaurant brand logo entry read from JSON, with its groups of restaurant ids and
 * optional images.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.UUID

data class BrandLogoDTO(
    @SerializedName("restaurant_group_id")
    val restaurantGroupId: Int,
    @SerializedName("restaurant_ids")
    val restaurantIds: List<List<Int>>,
    @SerializedName("images") val images: ImagesDTO? = null,
    @SerializedName("uclid") val uclid: String? = null,
    @SerializedName("restaurant_name") val title: String? = null,
    val sponsored: Boolean? = null
) {
    data class ImagesDTO(
        @SerializedName("restaurant_header") val restaurantHeader: ImageDTO,
        @SerializedName("restaurant_logo") val restaurantLogo: ImageDTO
    )

    /**
     * Merges the nested id groups into one list in order, so [[1,2],[3]] gives [1,2,3].
     */
    val idsFlattened
        get() = restaurantIds.flatten()

    /**
     * Equal field values give the same name-based UUID, since it hashes the Gson JSON.
     */
    fun toUUID(): String {
        return UUID.nameUUIDFromBytes(Gson().toJson(this).toByteArray()).toString()
    }
}
