/*
 * Null-tolerant derived properties on RestaurantDTO, where missing times count as 0 and a missing
 * delivery option as NONE. The is* flags test deliveryOption, and COLLECT_AND_DELIVERY satisfies
 * both isCollection and isDelivery.
 */
package com.galvevo.domain.model.restaurant

val RestaurantDTO?.collectTime: Int
    get() = this?.prepTime ?: 0

val RestaurantDTO?.deliveryOptions: DeliveryOptionEnum
    get() = this?.deliveryOption ?: DeliveryOptionEnum.NONE

val RestaurantDTO.deliveryTime: Int
    get() {
        // A missing prepTime yields 0 even when estimatedDeliveryTime is set; otherwise a missing
        // estimate adds 0, e.g. prep 15 plus estimate 20 gives 35.
        val prepTime = this.prepTime ?: return 0
        return prepTime.plus(this.estimatedDeliveryTime ?: 0)
    }

/**
 * Null parts are concatenated as the text "null", so a null receiver gives "null - null".
 */
val RestaurantDTO?.fullname: String
    get() = this?.name + " - " + this?.address?.suburb

val RestaurantDTO.isCollectOnly: Boolean
    get() = this.deliveryOption == DeliveryOptionEnum.COLLECT

val RestaurantDTO?.isCollection: Boolean
    get() = this?.deliveryOption == DeliveryOptionEnum.COLLECT
            || this?.deliveryOption == DeliveryOptionEnum.COLLECT_AND_DELIVERY

val RestaurantDTO?.isDelivery: Boolean
    get() = this?.deliveryOption == DeliveryOptionEnum.DELIVERY
            || this?.deliveryOption == DeliveryOptionEnum.COLLECT_AND_DELIVERY

val RestaurantDTO?.isDeliveryOnly: Boolean
    get() = this?.deliveryOption == DeliveryOptionEnum.DELIVERY
