/*
 * Holds the card details for a PayU token creation request, with Gson's SerializedName mapping
 * each property to a snake_case JSON key. tokenType is a plain String, so any text can be put
 * there.
 */
package com.galvevo.domain.model.payu

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class PayUCreateTokenDTO(
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("holder_name")
    val holderName: String,
    @SerializedName("expiration_date")
    val expirationDate: String,
    @SerializedName("card_number")
    val cardNumber: String,
    @SerializedName("credit_card_cvv")
    val creditCardCvv: String
) {
    /**
     * Each constant carries the lowercase string to put in tokenType; for example,
     * CREDIT_CARD.value is "credit_card".
     */
    enum class TokenType(val value: String) {
        CREDIT_CARD(value = "credit_card"),
        CARD_CVV_CODE(value = "card_cvv_code"),
        ENCRYPTED_CREDIT_CARD(value = "encrypted_credit_card"),
        BILLING_AGREEMENT(value = "billing_agreement")
    }
}
