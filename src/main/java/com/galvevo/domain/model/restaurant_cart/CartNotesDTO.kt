package com.galvevo.domain.model.restaurant_cart

import com.google.gson.annotations.SerializedName as c

/**
 * Not a data class, so equality is by identity, not by notes.
 */
class CartNotesDTO(
    @field:c("order_notes")
    val notes: String
)
