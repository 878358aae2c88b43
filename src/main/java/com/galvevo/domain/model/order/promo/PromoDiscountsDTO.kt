package com.galvevo.domain.model.order.promo

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field defaults to null, so each discount kind may be absent.
 */
@Serializable
data class PromoDiscountsDTO(
    @c("wicode")
    val wiCode: WiCodeDiscountDTO? = null,
    val coupon: CouponDiscountDTO? = null,
    @c("verification_token")
    val verificationToken: String? = null,
    @c("tal_more")
    val talMore: TalMoreDiscountDTO? = null,
)
