/*
 * Gson model of a link, holding its href and target type; both may be null.
 */
package com.galvevo.domain.model.exposure

import com.google.gson.annotations.SerializedName

data class LinkDTO(
    @SerializedName("href")
    val href: String?,
    @SerializedName("targetType")
    val targetType: String?,
)
