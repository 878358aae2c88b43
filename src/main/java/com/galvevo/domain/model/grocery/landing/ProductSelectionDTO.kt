package com.galvevo.domain.model.grocery.landing

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * catalogueKeys is nullable but has no default, so callers must pass it.
 */
@Serializable
data class ProductSelectionDTO(
    @c("aisle_id") val aisleID: Int? = null,
    @c("subaisle_id") val subAisleID: Int? = null,
    @c("catalogue_keys") val catalogueKeys: ArrayList<String>?
)
