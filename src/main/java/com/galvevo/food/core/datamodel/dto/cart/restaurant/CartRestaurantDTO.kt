/*
 * Builds a cart's restaurant view from a RestaurantDTO, copying its id, delivery option, name,
 * logo, availability and times in init. The @Expose(serialize = false) marks only affect Gson when
 * it is set to honour Expose annotations.
 */
package com.galvevo.food.core.datamodel.dto.cart.restaurant

import com.galvevo.food.core.datamodel.dto.landingItemV3.ImageDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.google.gson.annotations.Expose

class CartRestaurantDTO(@Expose(serialize = false) val restaurant: RestaurantDTO) {
    var id: Int? = null
    var deliveryOptions: String? = null
    var deliveryType: String? = null
    @Expose(serialize = false) var name: String? = null
        get() = field
    @Expose(serialize = false) var suburb: String? = null
        get() = field
    /**
     * Since init never sets suburb, the suburb part prints as "null" until it is assigned.
     */
    val fullname: String
        get() = "$name - $suburb"

    @Expose(serialize = false) var logo: ImageDTO? = null
    var isAvailable: Boolean? = null
    var deliverTime: Int = 0
    var collectTime: Int = 0

    init {
        id = restaurant.id
        deliveryOptions = restaurant.deliveryOption
        name = restaurant.name
        logo = restaurant.images?.restaurantLogo
        isAvailable = restaurant.isAvailable
        // collectTime is taken from the restaurant's prepTime.
        collectTime = restaurant.prepTime
        deliverTime = restaurant.deliveryTime
    }
}
