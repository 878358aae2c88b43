package com.galvevo.domain.model.coupon_and_wicode.wicode

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The order's restaurant tip, resent when a WiCode is applied; the API calls it a donation.
 */
@Serializable
data class WiCodeRestaurantDTO(
    @SerializedName("donation") var restaurantTip: Int
)
