/*
 * Carries a verification id and client callback URL; both are nullable but have no defaults, so
 * every construction must pass both values.
 */
package com.galvevo.domain.model.restaurant_cart

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class SecureFieldsFormVerificationDTO(
    @SerializedName("id")
    val id: String?,
    @SerializedName("client_callback_url")
    val clientCallbackUrl: String?
)
