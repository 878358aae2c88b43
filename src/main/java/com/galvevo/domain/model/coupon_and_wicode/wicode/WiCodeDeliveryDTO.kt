/*
 * Carries the driver tip; Gson maps it from driver_tip, while kotlinx serialization uses
 * driverTip.
 */
package com.galvevo.domain.model.coupon_and_wicode.wicode

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class WiCodeDeliveryDTO(
    @SerializedName("driver_tip") var driverTip: Float
)
