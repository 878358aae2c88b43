package com.galvevo.domain.model.retail

import com.google.gson.annotations.SerializedName as c

/**
 * Both page flags are nullable, so callers must treat null separately from false.
 */
data class PageInfo(
    @c("startCursor") val startCursor: String?,
    @c("endCursor") val endCursor: String?,
    @c("hasNextPage") val hasNextPage: Boolean?,
    @c("hasPreviousPage") val hasPreviousPage: Boolean?
)
