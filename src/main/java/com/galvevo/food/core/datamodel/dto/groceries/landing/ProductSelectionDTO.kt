package com.galvevo.food.core.datamodel.dto.groceries.landing

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

/**
 * Implements Serializable, so every field type added here must be serializable too.
 */
data class ProductSelectionDTO(
    @c("aisle_id") val aisleID: Int? = null,
    @c("subaisle_id") val subAisleID: Int? = null,
    @c("catalogue_keys") val catalogueKeys: ArrayList<String>?
):Serializable
