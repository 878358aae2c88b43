/*
 * Holds the card token fields a secure-fields form returns, and builds them from a
 * PayUTokenDataDTO by copying each field across. Every field is nullable except issuerName, which
 * is non-null and defaults to an empty string. The @SerializedName annotations set the snake_case
 * JSON keys that Gson reads and writes.
 */
package com.galvevo.domain.model.restaurant_cart

import com.galvevo.domain.model.saved_cards.PayUTokenDataDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class SecureFieldsFormTokenDataDTO(
  @SerializedName("token_type") val tokenType: String?,
  @SerializedName("state") val state: String?,
  @SerializedName("encrypted_cvv") val encryptedCvv: String?,
  @SerializedName("pass_luhn_validation") val passLuhnValidation: Boolean?,
  @SerializedName("bin_number") val binNumber: String?,
  @SerializedName("vendor") val vendor: String?,
  @SerializedName("issuer") val issuerName: String = "",
  @SerializedName("card_type") val cardType: String?,
  @SerializedName("level") val level: String?,
  @SerializedName("country_code") val countryCode: String?,
  @SerializedName("holder_name") val holderName: String?,
  @SerializedName("expiration_date") val expirationDate: String?,
  @SerializedName("last_4_digits") val last4Digits: String?,
  @SerializedName("token") val token: String?,
  @SerializedName("created") val created: String?,
  @SerializedName("type") val type: String?
) {

  companion object {
    /**
     * Copies the fields one for one with two changes: binNumber is turned into text with toString,
     * and a null issuerName becomes an empty string so the non-null property always has a value.
     */
    fun fromPayUTokenDataDTO(tokenData: PayUTokenDataDTO): SecureFieldsFormTokenDataDTO {
      return SecureFieldsFormTokenDataDTO(
        tokenType = tokenData.tokenType,
        state = tokenData.state,
        encryptedCvv = tokenData.encryptedCvv,
        passLuhnValidation = tokenData.passLuhnValidation,
        binNumber = tokenData.binNumber.toString(),
        vendor = tokenData.vendor,
        issuerName = tokenData.issuerName ?: "",
        cardType = tokenData.cardType,
        level = tokenData.level,
        countryCode = tokenData.countryCode,
        holderName = tokenData.holderName,
        expirationDate = tokenData.expirationDate,
        last4Digits = tokenData.last4Digits,
        token = tokenData.token,
        created = tokenData.created,
        type = tokenData.type
      )
    }
  }
}
