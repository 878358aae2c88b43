/*
 * Models a single payment as parsed from a JSON response. Gson reads the snake_case keys named in
 * SerializedName, while kotlinx serialization uses the Kotlin property names, except for the
 * account field, which both libraries read from "account". Nullable fields and zero-valued amounts
 * stand in for absent data, and the nested objects hold the raw strings that the status, provider
 * and type fields carry.
 */
package com.galvevo.domain.model.payment

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The refund_credit_available key lands in walletCreditAvailable, not in a field named after
 * refunds.
 */
@Serializable
data class PaymentDTO(
    val type: String? = null,
    val status: String? = null,
    @SerializedName("gateway_token_url") val gatewayTokenUrl: String? = null,
    @SerializedName("confirmed_at") val confirmedAt: String? = null,
    @SerializedName("saved_card_uuid") val savedCardUUID: String? = null,
    @SerializedName("redirect_url") val redirectURL: String? = null,
    @SerializedName("current_transaction_uuid") val currentTransactionUUID: String? = null,
    @SerializedName("payment_rules_engine_result") val paymentRulesEngineResult: String? = null,
    val provider: String? = null,
    @SerializedName("payment_methods")
    var paymentMethods: MutableList<SupportedPaymentMethod>? = null,
    @SerializedName("refund_credit_available") val walletCreditAvailable: Float = 0f,
    @SerializedName("voucher_credit_available") val voucherCreditAvailable: Float = 0f,
    @SerializedName("gift_value_available") val giftValueAvailable: Float = 0f,
    @SerializedName("refunded_to") val refundedTo: String? = null,
    @SerializedName("amount_refunded") val amountRefunded: Float = 0f,
    @SerializedName("last_failed_reason") val lastFailedReason: String? = null,
    @SerialName("account") @SerializedName("account") var stitchAccount: StitchPaymentAccountDTO? = null
) {
    // Shows only the payment type, or an empty string when it is missing.
    override fun toString(): String = type ?: ""

    /**
     * Only the paid status has a constant here, so other statuses stay as raw strings.
     */
    object Status {
        const val PAID = "paid"
    }

    object PaymentProvider {
        const val PAYU = "payu"
        const val PAYGATE = "paygate"
    }

    /**
     * CARD maps to "credit" and EFT to "instant_eft", so in these two cases the constant name
     * differs from the wire value.
     */
    object PaymentType {
        const val WICODE = "wicode"
        const val EFT = "instant_eft"
        const val CASH = "cash"
        const val EBUCKS = "ebucks"
        const val CARD = "credit"
        const val WALLET = "wallet"
        const val VOUCHER_CREDIT = "voucher_credit"
        const val GIFT = "gift"
        const val GOOGLE_PAY = "google_pay"
    }
}
