/*
 * Request body holding one catalogue key; by default Gson omits the key when it is null.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class SetAlternativeItemRequestDTO(
    @SerializedName("catalogue_key") var catalogueKey: String?,
)
