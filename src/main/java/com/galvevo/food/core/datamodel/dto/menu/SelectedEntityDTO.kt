/*
 * Holds the ids and names of a selected menu section, item and variant, which Gson maps from
 * snake_case JSON keys; all six fields are nullable.
 */
package com.galvevo.food.core.datamodel.dto.menu

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * As a data class, two selections are equal only when all six ids and names match.
 */
@StabilityInferred(parameters = 1)
data class SelectedEntityDTO(

    @SerializedName("section_id")
    val sectionId: Int?,

    @SerializedName("section_name")
    val sectionName: String?,

    @SerializedName("item_id")
    val itemId: Int?,

    @SerializedName("item_name")
    val itemName: String?,

    @SerializedName("variant_id")
    val variantId: Int?,

    @SerializedName("variant_name")
    val variantName: String?
)
