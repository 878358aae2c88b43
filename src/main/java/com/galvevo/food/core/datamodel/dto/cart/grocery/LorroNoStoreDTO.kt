/*
 * Holds a store record that Gson reads from JSON; the private setters leave reflection as the only
 * writer after construction.
 */
package com.galvevo.food.core.datamodel.dto.cart.grocery

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LorroNoStoreDTO(
    var id: String
) {
    /**
     * serialize = false: read from JSON but left out of the output when Gson honours Expose.
     */
    @field:Expose(serialize = false)
    @field:SerializedName("today_alcohol_hours")
    var alcoholHours: OpenHours? = null
        private set

    @field:Expose(serialize = false)
    @field:SerializedName("delivery_fee")
    var deliveryFee: Float? = null
        private set

    @field:Expose(serialize = false)
    var description: String? = null
        private set

    @field:Expose(serialize = false)
    var name: String? = null
        private set

    /**
     * Unannotated, so the JSON keys must be end, open and start.
     */
    class OpenHours {
        var end: String? = null
            private set

        var open: Boolean? = null
            private set

        var start: String? = null
            private set
    }
}
