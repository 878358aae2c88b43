package com.galvevo.domain.model.order.promo

import com.galvevo.domain.model.order.promo.time.ValidityTimeSpan
import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization accepts a payload missing any key. An
 * absent amount or count then reads as 0, the same as an explicit zero.
 */
@Serializable
data class CouponDiscountDTO(
    @JsonKey("_uuid")
    val uuid: String? = null,
    @JsonKey("description")
    val description: String? = null,
    val code: String? = null,
    @JsonKey("value_amount")
    val valueAmount: Int = 0,
    @JsonKey("authorization_count")
    val authorizationCount: Int = 0,
    @JsonKey("usage_count")
    val usageCount: Int = 0,
    @JsonKey("_created_at")
    val createdAt: String? = null,
    @JsonKey("_updated_at")
    val updatedAt: String? = null,
    @JsonKey("_valid_at")
    val validAt: String? = null,
    @JsonKey("order_type")
    val orderType: String? = null,
    @JsonKey("campaign_type")
    val campaignType: String? = null,
    @JsonKey("status")
    val status: String? = null,
    @JsonKey("generate_suffix")
    val generateSuffix: Boolean = false,
    @JsonKey("validity_timespan")
    val validityTimeSpan: ValidityTimeSpan? = null,
    val type: String? = null,
)
