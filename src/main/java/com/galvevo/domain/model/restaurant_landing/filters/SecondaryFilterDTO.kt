package com.galvevo.domain.model.restaurant_landing.filters

import p4.c

/**
 * term may be null; name may not.
 */
data class SecondaryFilterDTO(
    @c("name")
    val name: String,
    @c("term")
    val term: String?
)
