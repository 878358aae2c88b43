package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * All three fields are non-null without defaults, so each must be supplied.
 */
@Serializable
data class SecureFieldsFormDTO(
    @c("response")
    val tokenData: SecureFieldsFormTokenDataDTO,
    @c("saved_card")
    val savedCard: SecureFieldsFormSavedCardDTO,
    @c("verification")
    val verification: SecureFieldsFormVerificationDTO
)
