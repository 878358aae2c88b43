/*
 * Holds the token record for a saved card as decoded from JSON; every field is nullable, so Gson
 * leaves any absent or null key as null.
 */
package com.galvevo.domain.model.saved_cards

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class PayUTokenDataDTO(
    @field:SerializedName("token_type") val tokenType: String?,
    @field:SerializedName("state") val state: String?,
    @field:SerializedName("encrypted_cvv") val encryptedCvv: String?,
    @field:SerializedName("pass_luhn_validation") val passLuhnValidation: Boolean?,
    @field:SerializedName("bin_number") val binNumber: Int?,
    @field:SerializedName("vendor") val vendor: String?,
    @field:SerializedName("issuer_name") val issuerName: String?,
    @field:SerializedName("card_type") val cardType: String?,
    @field:SerializedName("level") val level: String?,
    @field:SerializedName("country_code") val countryCode: String?,
    @field:SerializedName("holder_name") val holderName: String?,
    @field:SerializedName("expiration_date") val expirationDate: String?,
    @field:SerializedName("last_4_digits") val last4Digits: String?,
    @field:SerializedName("token") val token: String?,
    @field:SerializedName("created") val created: String?,
    @field:SerializedName("type") val type: String?
)
