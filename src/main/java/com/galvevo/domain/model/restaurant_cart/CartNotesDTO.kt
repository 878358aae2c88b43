package com.galvevo.domain.model.restaurant_cart

import p4.c

/**
 * Not a data class, so equality is by identity, not by notes.
 */
class CartNotesDTO(
    @field:c("order_notes")
    val notes: String
)
