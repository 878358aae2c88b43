package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName as c

/**
 * Holds one code string, which can be reassigned after construction.
 */
data class WiCodeRequestDTO(
    @c("code")
    var code: String
)
