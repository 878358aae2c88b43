/*
 * Selects products by aisle, subaisle or catalogue keys; Kotlin callers may omit both IDs, which
 * default to null, and the class is Serializable.
 */
package com.galvevo.food.core.datamodel.dto.groceries.landing

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductSelectionDTO(
    @SerializedName("aisle_id") val aisleID: Int? = null,
    @SerializedName("subaisle_id") val subAisleID: Int? = null,
    @SerializedName("catalogue_keys") val catalogueKeys: ArrayList<String>?
):Serializable
