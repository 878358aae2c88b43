/*
 * Holds average food-quality and driver ratings, each null when absent.
 */
package com.galvevo.domain.model.restaurant_order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Gson uses the snake_case keys; kotlinx.serialization uses property names.
 */
@Serializable
data class AverageRating(
    @SerializedName("food_quality_rating")
    val foodQualityRating: Float? = null,
    @SerializedName("driver_rating")
    val driverRating: Float? = null,
)
