/*
 * Bundles a required discount with optional restaurant and delivery parts, both defaulting to
 * null.
 */
package com.galvevo.domain.model.coupon_and_wicode.wicode

import kotlinx.serialization.Serializable

@Serializable
data class OrderApplyWiCodeDTO(
    var discounts: WiCodeDiscountDTO,
    var restaurant: WiCodeRestaurantDTO? = null,
    var delivery: WiCodeDeliveryDTO? = null
)
