/*
 * Wraps the store list found under the JSON data key, possibly null.
 */
package com.galvevo.food.core.datamodel.dto.groceries.stores

import com.google.gson.annotations.SerializedName

data class StoresResponseDTO(
    @field:SerializedName("data") val stores: List<StoreDTO>?,
)
