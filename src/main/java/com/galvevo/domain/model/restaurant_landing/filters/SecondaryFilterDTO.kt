package com.galvevo.domain.model.restaurant_landing.filters

import com.google.gson.annotations.SerializedName as c

/**
 * term may be null; name may not.
 */
data class SecondaryFilterDTO(
    @c("name")
    val name: String,
    @c("term")
    val term: String?
)
