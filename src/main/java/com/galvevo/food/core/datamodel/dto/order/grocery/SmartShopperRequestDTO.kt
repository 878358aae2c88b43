package com.galvevo.food.core.datamodel.dto.order.grocery

import p4.c

/**
 * Plain class, not data: equals and toString use identity, not the number.
 */
class SmartShopperRequestDTO(
        @c("smart_shopper_number") val smartShopperNum: String
)
