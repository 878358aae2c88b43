package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Null means the flag was absent, which differs from an explicit false.
 */
@Serializable
data class PrivacyDTO(
    @c("visible_on_gifting_feed")
    val visibleOnGiftFeed: Boolean? = null
) : java.io.Serializable
