/*
 * Models one wallet transaction as Gson fills it, with created_at kept as a raw string.
 */
package com.galvevo.food.core.datamodel.dto.wallet

import com.google.gson.annotations.SerializedName
import app.model2.TimeFormatter

class WalletTransactionDTO {
    var id: Int = 0
    var type: String = ""
    var title: String = ""
    var description: String = ""
    var value: Float = 0f
    var balance: Float = 0f

    @SerializedName("created_at")
    var createdAt: String = ""

    /**
     * Converts createdAt to millis and formats it again on every access.
     */
    val createdAtDate: String
        get() = TimeFormatter.formatMillisDate(TimeFormatter.toMillis(createdAt))
}
