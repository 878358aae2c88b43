/*
 * Grocery bag line pairing a label with a quantity; deprecated in favour of the grocery module's
 * BagDTO, which callers should use instead.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

@Deprecated(
    message = "Grocery models are moved to Grocery Module",
    replaceWith = ReplaceWith(
        expression = "BagDTO",
        imports = ["com.galvevo.grocery.data.dto.response.checkout.BagDTO"]
    )
)
data class BagDTO(
    @SerializedName(value = "label") val label: String,
    @SerializedName(value = "quantity") val quantity: Int,
)
