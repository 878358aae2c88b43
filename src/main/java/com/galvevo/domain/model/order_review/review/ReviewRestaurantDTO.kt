/*
 * Carries the restaurant-side extras for a reviewed order: optional instructions and notes, and a
 * donation that defaults to zero.
 */
package com.galvevo.domain.model.order_review.review

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ReviewRestaurantDTO(
    val instructions: String? = null,
    @SerializedName("order_notes") val orderNotes: String? = null,
    val donation: Int = 0
)
