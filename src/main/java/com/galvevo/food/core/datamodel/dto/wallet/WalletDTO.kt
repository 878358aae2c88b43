/*
 * Holds a wallet response as Gson fills it: paging counters, the balance, the transactions read
 * from the items key, and a raw payout timestamp string.
 */
package com.galvevo.food.core.datamodel.dto.wallet

import java.util.ArrayList
import com.google.gson.annotations.SerializedName
import app.model2.TimeFormatter

class WalletDTO {
    var total: Int = 0
    var limit: Int = 0
    var offset: Int = 0
    var id: Int = 0

    var balance: Int = 0
    @SerializedName("items")
    var walletTransactions: ArrayList<WalletTransactionDTO> = arrayListOf()
    @SerializedName("payout_requested_at")
    var payoutDate: String = ""

    /**
     * Each read converts payoutDate to millis and formats it again, because nothing is cached.
     */
    val pendingPayoutDate: String
        get() = TimeFormatter.formatMillisDate(TimeFormatter.toMillis(payoutDate))
}
