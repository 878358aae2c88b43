package com.galvevo.domain.model.payu

import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * Every property is non-null and has no default, so kotlinx.serialization fails to decode a
 * payload that lacks any one of these fields, and does not supply a fallback value.
 */
@Serializable
data class PayUTokenDataDTO(
    @JsonKey("token_type")
    val tokenType: String,
    @JsonKey("state")
    val state: String,
    @JsonKey("encrypted_cvv")
    val encryptedCvv: String,
    @JsonKey("pass_luhn_validation")
    val passLuhnValidation: Boolean,
    @JsonKey("bin_number")
    val binNumber: Int,
    @JsonKey("vendor")
    val vendor: String,
    @JsonKey("issuer_name")
    val issuerName: String,
    @JsonKey("card_type")
    val cardType: String,
    @JsonKey("level")
    val level: String,
    @JsonKey("country_code")
    val countryCode: String,
    @JsonKey("holder_name")
    val holderName: String,
    @JsonKey("expiration_date")
    val expirationDate: String,
    @JsonKey("last_4_digits")
    val last4Digits: String,
    @JsonKey("token")
    val token: String,
    @JsonKey("created")
    val created: String,
    @JsonKey("type")
    val type: String
)
