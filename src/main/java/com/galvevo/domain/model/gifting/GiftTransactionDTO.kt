/*
 * Holds one gift transaction entry; every field has a default so it can be omitted.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GiftTransactionDTO(
    val id: Int = 0,
    @SerializedName("created_at")
    var createdAt: String = "",
    val value: Int = 0,
    val description: String = "",
    val type: String = "",
    val balance: Int = 0,
    val title: String = "",
    val label: String = ""
)
