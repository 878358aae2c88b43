package com.galvevo.food.core.datamodel.dto.order

/**
 * All fields are nullable and default to null, so an instance with no discount of either kind is
 * valid.
 */
@Suppress("PropertyName")
data class PromoDiscountsDTO(
    @p4.c("wicode") val wiCode: WiCodeDiscountDTO? = null,
    val coupon: CouponDiscountDTO? = null,
    @p4.c("verification_token") val verificationToken: String? = null
) {

    data class WiCodeDiscountDTO(
        @p4.c("code") val code: String,
        @p4.c("type") val type: String
    )

    /**
     * Counts and valueAmount default to 0 and generateSuffix to false when absent; code and type
     * have no p4.c annotation, unlike the other fields.
     */
    data class CouponDiscountDTO(
        @p4.c("_uuid") val uuid: String? = null,
        @p4.c("description") val description: String? = null,
        val code: String? = null,
        @p4.c("value_amount") val valueAmount: Int = 0,
        @p4.c("authorization_count") val authorizationCount: Int = 0,
        @p4.c("usage_count") val usageCount: Int = 0,
        @p4.c("_created_at") val createdAt: String? = null,
        @p4.c("_updated_at") val updatedAt: String? = null,
        @p4.c("_valid_at") val validAt: String? = null,
        @p4.c("order_type") val orderType: String? = null,
        @p4.c("campaign_type") val campaignType: String? = null,
        @p4.c("status") val status: String? = null,
        @p4.c("generate_suffix") val generateSuffix: Boolean = false,
        @p4.c("validity_timespan") val validityTimeSpan: ValidityTimeSpan? = null,
        val type: String? = null
    )

    data class ValidityTimeSpan(
        val start: TimeSpan? = null,
        val end: TimeSpan? = null
    )

    /**
     * Only hour has a default, so minute and second must always be passed.
     */
    data class TimeSpan(val hour: Int = 0, val minute: Int, val second: Int)

}
