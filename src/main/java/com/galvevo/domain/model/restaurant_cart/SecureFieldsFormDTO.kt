/*
 * Bundles the token, saved-card and verification parts of a secure fields form.
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * No defaults: all three parts are required; tokenData reads the response key.
 */
@Serializable
data class SecureFieldsFormDTO(
    @SerializedName("response")
    val tokenData: SecureFieldsFormTokenDataDTO,
    @SerializedName("saved_card")
    val savedCard: SecureFieldsFormSavedCardDTO,
    @SerializedName("verification")
    val verification: SecureFieldsFormVerificationDTO
)
