/*
 * Models a wallet response with balance, paging values and transaction items, mapped from JSON
 * keys through Gson annotations; kotlinx.serialization ignores SerializedName and uses the
 * property names.
 */
package com.galvevo.domain.model.wallet

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every parameter has a default, so a missing key leaves its number null or the item list empty.
 */
@Serializable
data class WalletDTO(
    @SerializedName("balance")
    var balance: Int?                                  = null,
    @SerializedName("id")
    var id: Int?                                       = null,
    @SerializedName("limit")
    var limit: Int?                                    = null,
    @SerializedName("offset")
    var offset: Int?                                   = null,
    @SerializedName("payout_requested_at")
    var payoutDate: String?                            = null,
    @SerializedName("total")
    var total: Int?                                    = null,
    @SerializedName("items")
    var walletTransactions: List<WalletTransactionDTO> = emptyList()
)
