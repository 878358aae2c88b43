/*
 * Carries the fields for creating a card token, with Gson names in snake_case. TokenType holds
 * string values in the same snake_case style.
 */
package com.galvevo.domain.model.saved_cards

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class PayUCreateTokenDTO(
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("holder_name") val holderName: String,
    @SerializedName("expiration_date") val expirationDate: String,
    @SerializedName("card_number") val cardNumber: String,
    @SerializedName("credit_card_cvv") val creditCardCvv: String,
) {

    enum class TokenType(val value: String) {
        CREDIT_CARD(value = "credit_card"),
        CARD_CVV_CODE(value = "card_cvv_code"),
        ENCRYPTED_CREDIT_CARD(value = "encrypted_credit_card"),
        BILLING_AGREEMENT(value = "billing_agreement"),
    }
}
