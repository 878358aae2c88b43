/*
 * Wraps one nullable integer read from the JSON key "version".
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class Metadata(
    @SerializedName("version") val version: Int?,
)
