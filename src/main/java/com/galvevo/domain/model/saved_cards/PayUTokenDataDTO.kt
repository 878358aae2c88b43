package com.galvevo.domain.model.saved_cards

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every property is nullable, so the payload may carry null for any field; callers must check
 * before use, including passLuhnValidation and binNumber.
 */
@Serializable
data class PayUTokenDataDTO(
    @field:c("token_type") val tokenType: String?,
    @field:c("state") val state: String?,
    @field:c("encrypted_cvv") val encryptedCvv: String?,
    @field:c("pass_luhn_validation") val passLuhnValidation: Boolean?,
    @field:c("bin_number") val binNumber: Int?,
    @field:c("vendor") val vendor: String?,
    @field:c("issuer_name") val issuerName: String?,
    @field:c("card_type") val cardType: String?,
    @field:c("level") val level: String?,
    @field:c("country_code") val countryCode: String?,
    @field:c("holder_name") val holderName: String?,
    @field:c("expiration_date") val expirationDate: String?,
    @field:c("last_4_digits") val last4Digits: String?,
    @field:c("token") val token: String?,
    @field:c("created") val created: String?,
    @field:c("type") val type: String?
)
