/*
 * Holds the primary and secondary endorsement label lists, and Gson may leave either one null.
 */
package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName

data class LifeStyleEndorsementsDTO(
    @SerializedName("primary") val primary: ArrayList<String>?,
    @SerializedName("secondary") val secondary: ArrayList<String>?,
)
