/*
 * Holds optional restaurant and grocery settings as integers, along with a map of grocery
 * intervals.
 */
package com.galvevo.food.core.datamodel.dto.order

import com.google.gson.annotations.SerializedName

class PribeTraSettingsDTO {

    var restaurant: Int? = null

    var grocery: Int? = null

    /**
     * Read from the "grocery_intervals" key and empty when that key is absent.
     */
    @SerializedName("grocery_intervals")
    var groceryIntervals: Map<Long, Int> = emptyMap()

}
