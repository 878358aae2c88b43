/*
 * Wraps free-text order notes, sent under JSON key order_notes.
 */
package com.galvevo.domain.model.restaurant_cart

import com.google.gson.annotations.SerializedName

class CartNotesDTO(
    @field:SerializedName("order_notes")
    val notes: String
)
