/*
 * Maps an aisle id and its available store ids from snake_case JSON; Java-serializable.
 */
package com.galvevo.domain.model.exposure

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GroceryAisleDetailResponseDTO(
    @field:SerializedName("aisle_id")
    val aisleId: Int,
    @field:SerializedName("available_stores")
    val availableStores: List<String>
): Serializable
