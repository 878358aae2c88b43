package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName as c

/**
 * catalogueKey is nullable and mutable, so it may be null when sent.
 */
data class SetAlternativeItemRequestDTO(
    @c("catalogue_key") var catalogueKey: String?,
)
