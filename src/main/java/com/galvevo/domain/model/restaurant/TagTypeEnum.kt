/*
 * Lists the tag categories, each carrying its wire name as a string.
 */
package com.galvevo.domain.model.restaurant

import com.google.gson.annotations.SerializedName

enum class TagTypeEnum(
    val type: String
) {
    @SerializedName("NONE")
    NONE("NONE"),

    @SerializedName("CUISINE")
    CUISINE("CUISINE"),

    @SerializedName("DIETARY")
    DIETARY("DIETARY")
}
