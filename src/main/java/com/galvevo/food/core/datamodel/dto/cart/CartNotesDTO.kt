package com.galvevo.food.core.datamodel.dto.cart

import com.google.gson.annotations.SerializedName as c

/**
 * Notes has no default and cannot be null, unlike most siblings.
 */
class CartNotesDTO (
    @c("order_notes")
    val notes: String
)
