/*
 * Builds a request body for applying a code. The code is always wrapped in discounts.wicode. The
 * delivery and restaurant sections stay null until setDelivery or setRestaurant is called.
 */
package com.galvevo.food.core.datamodel.dto.order

import com.google.gson.annotations.SerializedName

class OrderApplyWiCodeDTO(code: String) {
    var discounts: DiscountDTO
    var delivery: WiCodeDeliveryDTO? = null
    var restaurant: WiCodeRestaurantDTO? = null

    /**
     * Nests the code as discounts.wicode.code.
     */
    init {
        this.discounts = DiscountDTO(code)
    }

    /**
     * Replaces any earlier delivery section, which is serialized as driver_tip.
     */
    fun setDelivery(driverTip: Float) {
        this.delivery = WiCodeDeliveryDTO(driverTip)
    }

    fun setRestaurant(donation: Int) {
        this.restaurant = WiCodeRestaurantDTO(donation)
    }


    class WiCodeRestaurantDTO(var donation: Int)

    class DiscountDTO(code: String) {
        @SerializedName("wicode")
        var wiGroupVoucherDTO: WiGroupVoucherDTO = WiGroupVoucherDTO(code)

        class WiGroupVoucherDTO(var code: String)
    }


    /**
     * The field use-site target puts the SerializedName annotation on the backing field, so Gson
     * writes the key driver_tip.
     */
    class WiCodeDeliveryDTO(@field:SerializedName("driver_tip")
       var driverTip: Float)
}
