package com.galvevo.food.core.datamodel.dto.groceries

import com.google.gson.annotations.SerializedName as c

/**
 * Every colour may be null, so callers need their own fallback.
 */
data class ColoursDTO(
    @c("button") val button: String?,
    @c("background") val background: String?,
    @c("subtitle") val subTitle: String?,
    @c("button_text") val buttonText: String?,
    @c("title") val title: String?
)
