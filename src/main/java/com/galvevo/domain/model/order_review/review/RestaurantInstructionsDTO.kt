/*
 * Holds optional instructions, order notes (Gson key order_notes) and a donation that defaults to
 * 0.
 */
package com.galvevo.domain.model.order_review.review

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class RestaurantInstructionsDTO(
    val instructions: String? = null,
    @field:SerializedName("order_notes")
    val orderNotes: String? = null,
    val donation: Int = 0
)
