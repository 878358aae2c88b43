/*
 * Gson-mapped data classes describing the promo discounts on an order: an optional wicode
 * discount, an optional coupon and a verification token, all nullable at the top level. The coupon
 * carries its counts, string timestamps, status fields and an optional validity window built from
 * two nested time values. Nothing here holds logic; the classes only give JSON keys their Kotlin
 * shape.
 */
package com.galvevo.food.core.datamodel.dto.order

@Suppress("PropertyName")
data class PromoDiscountsDTO(
    @com.google.gson.annotations.SerializedName("wicode") val wiCode: WiCodeDiscountDTO? = null,
    val coupon: CouponDiscountDTO? = null,
    @com.google.gson.annotations.SerializedName("verification_token") val verificationToken: String? = null
) {

    /**
     * Both fields are non-null in Kotlin, so building one in code needs a code and a type.
     */
    data class WiCodeDiscountDTO(
        @com.google.gson.annotations.SerializedName("code") val code: String,
        @com.google.gson.annotations.SerializedName("type") val type: String
    )

    /**
     * Counts and valueAmount default to 0 and generateSuffix to false when absent; code and type
     * have no com.google.gson.annotations.SerializedName annotation, unlike the other fields.
     */
    data class CouponDiscountDTO(
        @com.google.gson.annotations.SerializedName("_uuid") val uuid: String? = null,
        @com.google.gson.annotations.SerializedName("description") val description: String? = null,
        val code: String? = null,
        @com.google.gson.annotations.SerializedName("value_amount") val valueAmount: Int = 0,
        @com.google.gson.annotations.SerializedName("authorization_count") val authorizationCount: Int = 0,
        @com.google.gson.annotations.SerializedName("usage_count") val usageCount: Int = 0,
        @com.google.gson.annotations.SerializedName("_created_at") val createdAt: String? = null,
        @com.google.gson.annotations.SerializedName("_updated_at") val updatedAt: String? = null,
        @com.google.gson.annotations.SerializedName("_valid_at") val validAt: String? = null,
        @com.google.gson.annotations.SerializedName("order_type") val orderType: String? = null,
        @com.google.gson.annotations.SerializedName("campaign_type") val campaignType: String? = null,
        @com.google.gson.annotations.SerializedName("status") val status: String? = null,
        @com.google.gson.annotations.SerializedName("generate_suffix") val generateSuffix: Boolean = false,
        @com.google.gson.annotations.SerializedName("validity_timespan") val validityTimeSpan: ValidityTimeSpan? = null,
        val type: String? = null
    )

    /**
     * Either bound may be null, meaning that end of the window was not supplied.
     */
    data class ValidityTimeSpan(
        val start: TimeSpan? = null,
        val end: TimeSpan? = null
    )

    /**
     * Only hour has a default, so Kotlin callers must pass minute and second, e.g. TimeSpan(minute
     * = 30, second = 0) gives hour 0, minute 30, second 0.
     */
    data class TimeSpan(val hour: Int = 0, val minute: Int, val second: Int)

}
