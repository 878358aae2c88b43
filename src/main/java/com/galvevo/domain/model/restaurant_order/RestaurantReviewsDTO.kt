package com.galvevo.domain.model.restaurant_order

import com.galvevo.domain.model.ratings.RatingDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * kotlinx serialization keys this by property names, while the c tags say ratings and total.
 */
@Serializable
data class RestaurantReviewsDTO(
    @c("ratings")
    val reviews: List<RatingDTO>,
    val average: AverageRating,
    @c("total")
    val count: Int,
    val offset: Int
)
