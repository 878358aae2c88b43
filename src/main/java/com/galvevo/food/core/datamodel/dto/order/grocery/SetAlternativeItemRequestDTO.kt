package com.galvevo.food.core.datamodel.dto.order.grocery

import p4.c

/**
 * catalogueKey is nullable and mutable, so it may be null when sent.
 */
data class SetAlternativeItemRequestDTO(
    @c("catalogue_key") var catalogueKey: String?,
)
