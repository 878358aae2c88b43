/*
 * Holds a restaurant cart's money totals as Float fields, each defaulting to zero when the value
 * is absent.
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The snake_case keys come from Gson's SerializedName, which kotlinx serialization ignores, so
 * that path would use the Kotlin property names instead.
 */
@Serializable
data class CartTotalsDTO (
    val subtotal: Float = 0F,
    val total: Float = 0F,
    @SerializedName("delivery_fee") val deliveryFee: Float = 0F,
    @SerializedName("food_discount") val foodDiscount: Float = 0F,
    @SerializedName("wallet_credit_available") val walletCreditAvailable: Float = 0F,
    @SerializedName("wallet_credit_applied") val walletCreditApplied: Float = 0F,
    @SerializedName("alternatives_subtotal") var alternativeAllowance: Float = 0F,
    @SerializedName("alternatives_subtotal_difference") var alternativeDifference: Float = 0F
)
