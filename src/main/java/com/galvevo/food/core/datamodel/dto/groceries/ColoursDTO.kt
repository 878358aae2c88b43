/*
 * Holds optional colour strings for a button, its text, background, title and subtitle, filled by
 * Gson from the matching JSON keys.
 */
package com.galvevo.food.core.datamodel.dto.groceries

import com.google.gson.annotations.SerializedName

data class ColoursDTO(
    @SerializedName("button") val button: String?,
    @SerializedName("background") val background: String?,
    @SerializedName("subtitle") val subTitle: String?,
    @SerializedName("button_text") val buttonText: String?,
    @SerializedName("title") val title: String?
)
