/*
 * Pairs a bag label with its quantity; neither field accepts null.
 */
package com.galvevo.domain.model.grocery.order

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class BagDTO(
    @SerializedName("label") val label: String,
    @SerializedName("quantity") val quantity: Int
)
