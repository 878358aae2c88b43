/*
 * Holds a saved card's label, which defaults to empty, and a nullable default-card flag that Gson
 * reads from the is_default key.
 */
package com.galvevo.domain.model.restaurant_cart

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class SecureFieldsFormSavedCardDTO(
    val label: String = "",
    @SerializedName("is_default")
    val isDefault: Boolean? = null,
)
