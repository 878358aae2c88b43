package com.galvevo.food.core.datamodel.dto.order.grocery

import p4.c

/**
 * Holds one code string, which can be reassigned after construction.
 */
data class WiCodeRequestDTO(
    @c("code")
    var code: String
)
