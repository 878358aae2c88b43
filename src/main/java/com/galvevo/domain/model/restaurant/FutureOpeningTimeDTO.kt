/*
 * Holds the message about when a restaurant opens next, plus a Long read from the "updated" JSON
 * key.
 */
package com.galvevo.domain.model.restaurant

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class FutureOpeningTimeDTO (
    @SerializedName("open_next_message")
    val openNextMessage: String,

    @SerializedName("updated")
    val updated: Long
)
