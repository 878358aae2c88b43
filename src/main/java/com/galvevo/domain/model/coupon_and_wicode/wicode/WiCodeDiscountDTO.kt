/*
 * Wraps a single voucher, which Gson reads and writes under the JSON key wicode.
 */
package com.galvevo.domain.model.coupon_and_wicode.wicode

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class WiCodeDiscountDTO(
    @SerializedName("wicode") var wiGroupVoucherDTO: WiGroupVoucherDTO
)
