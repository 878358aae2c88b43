package com.galvevo.domain.model.coupon_and_wicode.wicode

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The WiCode being applied, sent as discounts.wicode.code.
 */
@Serializable
data class WiGroupVoucherDTO(
    @SerializedName("code") var couponCode: String
)
