package com.galvevo.domain.model.wallet

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field defaults to null, so a payload missing any key still decodes.
 */
@Serializable
data class WalletTransactionDTO(
    @c("balance") var balance: Int? = null,
    @c("created_at") var createdAt: String? = null,
    @c("description") var description: String? = null,
    @c("id") var id: Int? = null,
    @c("title") var title: String? = null,
    @c("type") var type: String? = null,
    @c("value") var value: Int? = null
)
