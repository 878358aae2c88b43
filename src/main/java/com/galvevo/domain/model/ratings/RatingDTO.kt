/*
 * One rating record: Gson maps each snake_case JSON key to a field, and absent keys fall back to
 * zero ratings or null text.
 */
package com.galvevo.domain.model.ratings

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class RatingDTO(
    @SerializedName("food_quality_rating")
    val foodRating: Int = 0,
    @SerializedName("driver_rating")
    val driverRating: Int = 0,
    @SerializedName("restaurant_rating_comment")
    val comment: String? = null,
    @SerializedName("customer_name")
    val customerName: String? = null,
    @SerializedName("driver_id")
    val driverId: Int? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null
): java.io.Serializable {
    companion object{
        /**
         * A driverId sentinel that isDelivery treats the same as null.
         */
        const val NO_DRIVER = -1
    }
}
