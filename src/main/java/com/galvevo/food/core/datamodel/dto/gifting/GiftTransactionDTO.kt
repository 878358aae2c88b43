/*
 * Gson model of one gift balance transaction, with integer amounts and a raw created_at string.
 */
package com.galvevo.food.core.datamodel.dto.gifting

import app.model2.TimeFormatter
import com.google.gson.annotations.SerializedName

class GiftTransactionDTO {
    val id: Int = 0
    val value: Int = 0
    val balance: Int = 0
    @SerializedName("created_at")
    var createdAt: String = ""
    val title: String = ""
    val description: String = ""
    val label: String = ""
    val type: String = ""
    /**
     * Recomputed on every read by passing createdAt through toMillis and then formatMillisDate.
     */
    val createdAtDate: String
        get() = TimeFormatter.formatMillisDate(TimeFormatter.toMillis(createdAt))
}
