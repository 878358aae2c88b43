package com.galvevo.domain.model.restaurant

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Both fields are non-null; updated is kept as a plain Long number.
 */
@Serializable
data class FutureOpeningTimeDTO (
    @c("open_next_message")
    val openNextMessage: String,

    @c("updated")
    val updated: Long
)
