/*
 * Holds the combo and single catalogue item titles that Gson maps from the snake_case JSON keys
 * named in the annotations.
 */
package com.galvevo.food.core.datamodel.dto

import com.google.gson.annotations.SerializedName

class ComboCataloguesTitlesDTO {
    @JvmField
    @SerializedName("combo_catalogue_item_title")
    var comboCatalogueItemTitle: String = ""

    @SerializedName("single_catalogue_item_title")
    var singleCatalogueItemTitle: String = ""
}
