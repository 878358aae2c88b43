/*
 * Gson-mapped cart money totals. Most fields have private setters, so only deserialization fills
 * them. The two alternatives amounts stay publicly writable.
 */
package com.galvevo.food.core.datamodel.dto.cart

import com.google.gson.annotations.SerializedName

class CartTotalsDTO {
    /**
     * Each amount defaults to 0f, so a missing key reads as zero rather than null.
     */
    var subtotal = 0f
        private set

    @SerializedName("delivery_fee")
    var deliveryFee = 0f
        private set
    var total = 0f
        private set

    @SerializedName("wallet_credit_applied")
    var walletCreditApplied = 0f
        private set

    @SerializedName("wallet_credit_available")
    var walletCreditAvailable = 0f
        private set

    @SerializedName("voucher_credit_applied")
    var voucherCreditApplied = 0f
        private set

    @SerializedName("alternatives_subtotal")
    var alternativeAllowance = 0f

    @SerializedName("alternatives_subtotal_difference")
    var alternativeDifference = 0f

    @SerializedName("food_discount")
    var foodDiscount = 0f
        private set
}
