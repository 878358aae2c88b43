package com.galvevo.food.core.datamodel.dto.order

import com.google.gson.annotations.SerializedName as c

class SubTotals {

    var total = 0f
    var subtotal = 0f

    @c(alternate = ["coupon_discount"], value = "discount")
    var couponDiscount = 0f

    @c("refund_credit_applied")
    var refundCreditApplied = 0f

    @c("wallet_credit_applied")
    var walletCreditApplied = 0f

    @c("wicode_value_applied")
    var wiCodeValueApplied = 0f

    @c("food_discount")
    var foodDiscount = 0f

    @c("delivery_fee")
    var deliveryFee = 0f

    @c("alternatives_subtotal_difference")
    var alternativeDifference = 0f

    @c("alternatives_subtotal")
    var alternativeAllowance = 0f

    @c("gift_value_available")
    var giftValueAvailable = 0f

    @c("refund_credit_available")
    var refundCreditAvailable = 0f

    @c("all_additional_fees")
    var allAdditionalFees = 0f

    @c("driver_tip")
    var driverTip = 0f

    @c("restaurant_donation")
    var restaurantDonation = 0

    /**
     * Sums what is paid beyond total and takes off the wicode value; restaurantDonation is an Int
     * and is widened to Float. Example: total 100, tip 10, donation 5, wicode 20 gives 95.
     */
    val grandTotal: Float
        get() = total + driverTip + restaurantDonation - wiCodeValueApplied
}
