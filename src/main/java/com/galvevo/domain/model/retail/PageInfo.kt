/*
 * Carries cursor pagination state: the page's start and end cursors and whether more pages exist
 * in either direction.
 */
package com.galvevo.domain.model.retail

import com.google.gson.annotations.SerializedName

data class PageInfo(
    @SerializedName("startCursor") val startCursor: String?,
    @SerializedName("endCursor") val endCursor: String?,
    @SerializedName("hasNextPage") val hasNextPage: Boolean?,
    @SerializedName("hasPreviousPage") val hasPreviousPage: Boolean?
)
