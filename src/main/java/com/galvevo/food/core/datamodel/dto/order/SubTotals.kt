/*
 * Holds an order's money breakdown as parsed from JSON, with each field defaulting to zero. The
 * only computed value, grandTotal, combines four of those fields.
 */
package com.galvevo.food.core.datamodel.dto.order

import com.google.gson.annotations.SerializedName

class SubTotals {

    var total = 0f
    var subtotal = 0f

    /**
     * Gson fills this from either "discount" or "coupon_discount", so both response shapes land in
     * the same field.
     */
    @SerializedName(alternate = ["coupon_discount"], value = "discount")
    var couponDiscount = 0f

    @SerializedName("refund_credit_applied")
    var refundCreditApplied = 0f

    @SerializedName("wallet_credit_applied")
    var walletCreditApplied = 0f

    @SerializedName("wicode_value_applied")
    var wiCodeValueApplied = 0f

    @SerializedName("food_discount")
    var foodDiscount = 0f

    @SerializedName("delivery_fee")
    var deliveryFee = 0f

    @SerializedName("alternatives_subtotal_difference")
    var alternativeDifference = 0f

    @SerializedName("alternatives_subtotal")
    var alternativeAllowance = 0f

    @SerializedName("gift_value_available")
    var giftValueAvailable = 0f

    @SerializedName("refund_credit_available")
    var refundCreditAvailable = 0f

    @SerializedName("all_additional_fees")
    var allAdditionalFees = 0f

    @SerializedName("driver_tip")
    var driverTip = 0f

    /**
     * Unlike the other amounts this is an Int; grandTotal promotes it to Float when adding.
     */
    @SerializedName("restaurant_donation")
    var restaurantDonation = 0

    /**
     * Adds tip and donation to total and subtracts the wicode value, e.g. 100 + 10 + 2 - 5 gives
     * 107.
     */
    val grandTotal: Float
        get() = total + driverTip + restaurantDonation - wiCodeValueApplied
}
