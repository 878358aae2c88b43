package com.galvevo.domain.model.restaurant_cart

import com.galvevo.domain.model.saved_cards.PayUTokenDataDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable except issuerName, which defaults to an empty string so it can be read
 * without a null check.
 */
@Serializable
data class SecureFieldsFormTokenDataDTO(
  @c("token_type") val tokenType: String?,
  @c("state") val state: String?,
  @c("encrypted_cvv") val encryptedCvv: String?,
  @c("pass_luhn_validation") val passLuhnValidation: Boolean?,
  @c("bin_number") val binNumber: String?,
  @c("vendor") val vendor: String?,
  @c("issuer") val issuerName: String = "",
  @c("card_type") val cardType: String?,
  @c("level") val level: String?,
  @c("country_code") val countryCode: String?,
  @c("holder_name") val holderName: String?,
  @c("expiration_date") val expirationDate: String?,
  @c("last_4_digits") val last4Digits: String?,
  @c("token") val token: String?,
  @c("created") val created: String?,
  @c("type") val type: String?
) {

  companion object {
    /**
     * Builds the form token from a saved-card token, copying each field by name.
     */
    fun fromPayUTokenDataDTO(tokenData: PayUTokenDataDTO): SecureFieldsFormTokenDataDTO {
      // A null issuer becomes an empty string to fit issuerName, and binNumber is kept as its
      // toString() text.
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
