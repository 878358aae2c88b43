/*
 * Holds an order's money breakdown as one value that both kotlinx.serialization and Gson can read,
 * with every amount defaulting to zero when missing. getGrandTotal derives the amount due from the
 * stored fields.
 */
package com.galvevo.domain.model.order.totals

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class SubTotals(
    val total: Float = 0f,
    val subtotal: Float = 0f,
    @SerializedName("food_discount") val foodDiscount: Float = 0f,
    @SerializedName(value = "discount", alternate = ["coupon_discount"]) var couponDiscount: Float = 0f,
    @SerializedName("delivery_fee") val deliveryFee: Float = 0f,
    @SerializedName("driver_tip") var driverTip: Float = 0f,
    @SerializedName("restaurant_donation") var restaurantDonation: Int = 0,
    @SerializedName("wallet_credit_applied") var walletCreditApplied: Float = 0f,
    @SerializedName("refund_credit_applied") var refundCreditApplied: Float = 0f,
    @SerializedName("refund_credit_available") var refundCreditAvailable: Float = 0f,
    @SerializedName("gift_value_applied") var giftValueApplied: Float = 0f,
    @SerializedName("gift_value_available") var giftValueAvailable: Float = 0f,
    @SerializedName("wicode_value_applied") var wiCodeValueApplied: Float = 0f,
    @SerializedName("alternatives_subtotal") var alternativeAllowance: Float = 0f,
    @SerializedName("alternatives_subtotal_difference") var alternativeDifference: Float = 0f,
    @SerializedName("all_additional_fees") var allAdditionalFees: Float  = 0f
) {
    fun getGrandTotal(): Float {
        // The Int donation widens to Float; other applied credits are not subtracted. Example:
        // total 20, tip 3, donation 1, wicode 5 gives 19.
        return total + driverTip + restaurantDonation - wiCodeValueApplied
    }
}
