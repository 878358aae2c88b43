/*
 * Holds one coupon discount record read from serialized data. Every field has a default, so a
 * partial payload still builds an object. Gson maps the snake_case and underscore-prefixed keys
 * via SerializedName, while code and type match keys of the same name.
 */
package com.galvevo.domain.model.order.promo

import com.galvevo.domain.model.order.promo.time.ValidityTimeSpan
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, keys follow the Kotlin property names, such as valueAmount, because
 * that library reads its own SerialName and not Gson's SerializedName. Missing counts become 0.
 */
@Serializable
data class CouponDiscountDTO(
    @SerializedName("_uuid")
    val uuid: String? = null,
    @SerializedName("description")
    val description: String? = null,
    val code: String? = null,
    @SerializedName("value_amount")
    val valueAmount: Int = 0,
    @SerializedName("authorization_count")
    val authorizationCount: Int = 0,
    @SerializedName("usage_count")
    val usageCount: Int = 0,
    @SerializedName("_created_at")
    val createdAt: String? = null,
    @SerializedName("_updated_at")
    val updatedAt: String? = null,
    @SerializedName("_valid_at")
    val validAt: String? = null,
    @SerializedName("order_type")
    val orderType: String? = null,
    @SerializedName("campaign_type")
    val campaignType: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("generate_suffix")
    val generateSuffix: Boolean = false,
    @SerializedName("validity_timespan")
    val validityTimeSpan: ValidityTimeSpan? = null,
    val type: String? = null,
)
