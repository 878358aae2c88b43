/*
 * Holds a restaurant's food-quality rating summary, with Gson @SerializedName mapping each
 * snake_case JSON key to its camelCase property.
 */
package com.galvevo.domain.model.restaurant

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Only the average has a default value, 0.0f; the count, ratings text and star colour are nullable
 * with no default.
 */
@Serializable
data class StatisticsDTO(

    @SerializedName("avg_food_quality_rating")
    val avgFoodQualityRating: Float = 0.0f,

    @SerializedName("cnt_food_quality_rating")
    val cntFoodQualityRating: Int?,

    @SerializedName("number_of_ratings_str")
    val numberOfRatingsString: String?,

    @SerializedName("rating_star_colour")
    val ratingStarColour: String?
)
