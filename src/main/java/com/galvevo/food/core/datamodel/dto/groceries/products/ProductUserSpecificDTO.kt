/*
 * Carries per-user product state, and isBuyAgain is derived from lastBoughtDate.
 */
package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName

data class ProductUserSpecificDTO(
    @SerializedName("last_bought")
    val lastBoughtDate: String? = null,
    @SerializedName("saved_list")
    var savedList: Boolean?
) {
    /**
     * True only when last_bought holds non-whitespace text, so null or whitespace-only text gives
     * false.
     */
    val isBuyAgain: Boolean
        get() = !lastBoughtDate.isNullOrBlank()
}
