/*
 * Holds one nullable privacy flag; Gson reads it as visible_on_gifting_feed, kotlinx.serialization
 * by property name.
 */
package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class PrivacyDTO(
    @SerializedName("visible_on_gifting_feed")
    val visibleOnGiftFeed: Boolean? = null
) : java.io.Serializable
