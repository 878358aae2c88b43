package com.galvevo.food.core.datamodel.dto.cart

import p4.c

/**
 * Notes has no default and cannot be null, unlike most siblings.
 */
class CartNotesDTO (
    @c("order_notes")
    val notes: String
)
