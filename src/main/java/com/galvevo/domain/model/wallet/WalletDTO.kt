package com.galvevo.domain.model.wallet

import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes; absent items yield an
 * empty list, not null.
 */
@Serializable
data class WalletDTO(
    @JsonKey("balance")
    var balance: Int?                                  = null,
    @JsonKey("id")
    var id: Int?                                       = null,
    @JsonKey("limit")
    var limit: Int?                                    = null,
    @JsonKey("offset")
    var offset: Int?                                   = null,
    @JsonKey("payout_requested_at")
    var payoutDate: String?                            = null,
    @JsonKey("total")
    var total: Int?                                    = null,
    @JsonKey("items")
    var walletTransactions: List<WalletTransactionDTO> = emptyList()
)
