package com.galvevo.food.core.datamodel.dto.cart.grocery

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c

/**
 * Every property starts null and has a private setter that this class never calls, so Kotlin code
 * can only read these values.
 */
class LorroNoStoreDTO(
    var id: String
) {
    @field:a_2(serialize = false)
    @field:c("today_alcohol_hours")
    var alcoholHours: OpenHours? = null
        private set

    @field:a_2(serialize = false)
    @field:c("delivery_fee")
    var deliveryFee: Float? = null
        private set

    @field:a_2(serialize = false)
    var description: String? = null
        private set

    @field:a_2(serialize = false)
    var name: String? = null
        private set

    class OpenHours {
        var end: String? = null
            private set

        var open: Boolean? = null
            private set

        var start: String? = null
            private set
    }
}
