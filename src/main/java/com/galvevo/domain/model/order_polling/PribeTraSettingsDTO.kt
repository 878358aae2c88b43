/*
 * Holds order-polling settings as Long values; Gson reads grocery_intervals into a map of Long
 * keys to Long values.
 */
package com.galvevo.domain.model.order_polling

import java.util.HashMap

import com.google.gson.annotations.SerializedName

data class PribeTraSettingsDTO(
    var restaurant: Long = 0L,

    var grocery: Long = 0L,

    @SerializedName("grocery_intervals")
    var groceryIntervals: HashMap<Long, Long> = hashMapOf(),
)
