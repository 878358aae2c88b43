/*
 * Holds one page of restaurant reviews: the rating list, an average rating, the total count and
 * the page offset.
 */
package com.galvevo.domain.model.restaurant_order

import com.galvevo.domain.model.ratings.RatingDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Gson reads the "ratings" and "total" keys into reviews and count; kotlinx serialization ignores
 * those annotations and uses the property names.
 */
@Serializable
data class RestaurantReviewsDTO(
    @SerializedName("ratings")
    val reviews: List<RatingDTO>,
    val average: AverageRating,
    @SerializedName("total")
    val count: Int,
    val offset: Int
)
