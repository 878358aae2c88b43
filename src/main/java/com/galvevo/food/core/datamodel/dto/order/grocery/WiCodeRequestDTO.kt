/*
 * Request body that Gson serializes as a single mutable "code" field.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class WiCodeRequestDTO(
    @SerializedName("code")
    var code: String
)
