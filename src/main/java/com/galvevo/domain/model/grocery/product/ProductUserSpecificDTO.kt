/*
 * Holds per-user product state, the last bought date and the saved-list flag, mapped from
 * snake_case JSON keys.
 */
package com.galvevo.domain.model.grocery.product

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ProductUserSpecificDTO(
    @SerializedName("last_bought") val lastBoughtDate: String? = null,
    @SerializedName("saved_list") var savedList: Boolean?
) : java.io.Serializable
