/*
 * Describes one product detail tile read from JSON, holding a title, a view type string and
 * optional data lines, plus an enum of the known view type values.
 */
package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName

data class ProductDetailTileDTO(
    @SerializedName("label") val title: String,
    @SerializedName("view_type") val viewType: String,
    @SerializedName("data") val data: ArrayList<String>?,
) {
    enum class VIEW_TYPE(val value: String) {
        LIST("list"),
        STRING("string"),
        NUTRITION("nutrition"),
        NUTRITION_SUB("nutrition_SUB"),
    }
}
