/*
 * Carries a required cancellation reason and comment, which Gson names with snake_case keys.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GroceryOrderCancellationRequestDTO(
    @SerializedName("cancellation_reason")
    val reason: String,
    @SerializedName("cancellation_comment")
    val comment: String,
)
