package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * One cancellation reason offered for a grocery order: key is sent back as the reason, value is
 * the text shown.
 */
@Serializable
data class GroceryCancellationReasonsDTO(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String,
)
