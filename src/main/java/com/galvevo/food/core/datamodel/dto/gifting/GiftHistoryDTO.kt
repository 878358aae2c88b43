/*
 * Holds a gift balance, a total count and the transaction items.
 */
package com.galvevo.food.core.datamodel.dto.gifting

class GiftHistoryDTO {
    var balance: Float = 0f
        private set

    var total: Int = 0
        private set

    var items: List<GiftTransactionDTO>? = null
        private set
}
