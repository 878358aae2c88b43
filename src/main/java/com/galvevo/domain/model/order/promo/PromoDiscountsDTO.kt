/*
 * Groups an order's promo discount data; every field is optional and defaults to null, so a
 * missing key leaves that discount or the verification token unset.
 */
package com.galvevo.domain.model.order.promo

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class PromoDiscountsDTO(
    @SerializedName("wicode")
    val wiCode: WiCodeDiscountDTO? = null,
    val coupon: CouponDiscountDTO? = null,
    @SerializedName("verification_token")
    val verificationToken: String? = null,
    @SerializedName("tal_more")
    val talMore: TalMoreDiscountDTO? = null,
)
