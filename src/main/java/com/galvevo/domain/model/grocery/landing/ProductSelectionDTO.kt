/*
 * Names a product selection by aisle, subaisle and catalogue keys, all nullable, read from
 * snake_case JSON keys. Only catalogueKeys has no default value.
 */
package com.galvevo.domain.model.grocery.landing

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ProductSelectionDTO(
    @SerializedName("aisle_id") val aisleID: Int? = null,
    @SerializedName("subaisle_id") val subAisleID: Int? = null,
    @SerializedName("catalogue_keys") val catalogueKeys: ArrayList<String>?
)
