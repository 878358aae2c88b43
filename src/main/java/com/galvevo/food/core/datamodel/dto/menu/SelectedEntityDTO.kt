package com.galvevo.food.core.datamodel.dto.menu

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is nullable, so any key may be absent from the JSON without failing.
 */
@StabilityInferred(parameters = 1)
data class SelectedEntityDTO(

    @JsonKey("section_id")
    val sectionId: Int?,

    @JsonKey("section_name")
    val sectionName: String?,

    @JsonKey("item_id")
    val itemId: Int?,

    @JsonKey("item_name")
    val itemName: String?,

    @JsonKey("variant_id")
    val variantId: Int?,

    @JsonKey("variant_name")
    val variantName: String?
)
