/*
 * Wraps the order notes text, sent under the order_notes JSON key.
 */
package com.galvevo.food.core.datamodel.dto.cart

import com.google.gson.annotations.SerializedName

class CartNotesDTO (
    @SerializedName("order_notes")
    val notes: String
)
