package com.galvevo.food.core.datamodel.dto.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The money lines of a cart or order as the totals view shows them: subtotal, fees, credits used,
 * driver tip and donation. Null tip or donation means none was set.
 */
public class CheckoutTotals implements Serializable {
    public float subtotal;

    @SerializedName("delivery_fee")
    public float deliveryFee;

    @SerializedName("extra_fees")
    public float extraFees;

    @SerializedName("wallet_credit")
    public float walletCredit;

    @SerializedName("gift_credit")
    public float giftCredit;

    @SerializedName("driver_tip")
    public Float driverTip;

    public Integer donation;

    public void setWalletCredit(float walletCredit) {
        this.walletCredit = walletCredit;
    }

    public void setGiftCredit(float giftCredit) {
        this.giftCredit = giftCredit;
    }

    public void setDriverTip(Float driverTip) {
        this.driverTip = driverTip;
    }

    /** Promotion discount on the food, negative when applied: -20 is R20 off. */
    @SerializedName("food_discount")
    public float foodDiscount;

    /** Coupon discount, negative when applied. */
    @SerializedName(value = "discount", alternate = {"coupon_discount"})
    public float couponDiscount;

    /** WiCode value applied to the order. */
    @SerializedName("wicode_value_applied")
    public float wiCodeDiscount;
}
