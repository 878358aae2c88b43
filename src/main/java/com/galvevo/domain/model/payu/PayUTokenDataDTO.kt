/*
 * Holds the card-token record from a PayU response as an immutable data class, with one property
 * per JSON field and no logic of its own.
 */
package com.galvevo.domain.model.payu

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson reads the snake_case keys through each SerializedName, but kotlinx.serialization ignores
 * those annotations and matches the camelCase property names instead. No property has a default,
 * so kotlinx decoding throws when any key is absent.
 */
@Serializable
data class PayUTokenDataDTO(
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("encrypted_cvv")
    val encryptedCvv: String,
    @SerializedName("pass_luhn_validation")
    val passLuhnValidation: Boolean,
    @SerializedName("bin_number")
    val binNumber: Int,
    @SerializedName("vendor")
    val vendor: String,
    @SerializedName("issuer_name")
    val issuerName: String,
    @SerializedName("card_type")
    val cardType: String,
    @SerializedName("level")
    val level: String,
    @SerializedName("country_code")
    val countryCode: String,
    @SerializedName("holder_name")
    val holderName: String,
    @SerializedName("expiration_date")
    val expirationDate: String,
    @SerializedName("last_4_digits")
    val last4Digits: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("created")
    val created: String,
    @SerializedName("type")
    val type: String
)
