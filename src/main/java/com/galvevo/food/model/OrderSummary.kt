package com.galvevo.food.model

import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.order.AdditionalFeeDTO

/**
 * The lines of a cart or order that come with it rather than with its totals: the restaurant's
 * active promotion (null when it runs none) and the additional fees charged.
 */
class OrderSummary(
    val promotion: RestaurantDTO.ActivePromotionDTO?,
    val additionalFees: List<AdditionalFeeDTO>,
)
