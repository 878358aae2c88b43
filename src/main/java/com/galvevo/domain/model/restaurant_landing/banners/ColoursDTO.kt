package com.galvevo.domain.model.restaurant_landing.banners

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * No defaults here: all five values must be passed, even when null.
 */
@Serializable
data class ColoursDTO(
    @c("background")
    val background: String?,
    @c("button_text")
    val buttonText: String?,
    @c("button")
    val button: String?,
    @c("title")
    val title: String?,
    @c("subtitle")
    val subtitle: String?
)
