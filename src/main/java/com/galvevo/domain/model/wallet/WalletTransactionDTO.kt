/*
 * Holds one wallet transaction read from JSON, with Gson mapping snake_case keys such as
 * created_at onto the fields, and any missing key staying null.
 */
package com.galvevo.domain.model.wallet

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * kotlinx.serialization ignores Gson's SerializedName, so under that serializer createdAt uses its
 * own property name as the key.
 */
@Serializable
data class WalletTransactionDTO(
    @SerializedName("balance") var balance: Int? = null,
    @SerializedName("created_at") var createdAt: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("id") var id: Int? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("value") var value: Int? = null
)
