/*
 * Holds the colour strings that style a banner's background, button, button text, title and
 * subtitle.
 */
package com.galvevo.domain.model.restaurant_landing.banners

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter is nullable but has no default, so all five must be passed. kotlinx
 * serialization ignores the Gson key names and uses the property names, such as buttonText.
 */
@Serializable
data class ColoursDTO(
    @SerializedName("background")
    val background: String?,
    @SerializedName("button_text")
    val buttonText: String?,
    @SerializedName("button")
    val button: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?
)
