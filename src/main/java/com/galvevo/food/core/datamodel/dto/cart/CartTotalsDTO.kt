package com.galvevo.food.core.datamodel.dto.cart

import com.google.gson.annotations.SerializedName as c

/**
 * Every amount defaults to 0, so an unset amount reads as zero.
 */
class CartTotalsDTO {
    var subtotal = 0f
        private set

    @c("delivery_fee")
    var deliveryFee = 0f
        private set
    var total = 0f
        private set

    @c("wallet_credit_applied")
    var walletCreditApplied = 0f
        private set

    @c("wallet_credit_available")
    var walletCreditAvailable = 0f
        private set

    @c("voucher_credit_applied")
    var voucherCreditApplied = 0f
        private set

    /**
     * Unlike the other totals, these two fields have public setters.
     */
    @c("alternatives_subtotal")
    var alternativeAllowance = 0f

    @c("alternatives_subtotal_difference")
    var alternativeDifference = 0f

    @c("food_discount")
    var foodDiscount = 0f
        private set
}
