package com.galvevo.domain.model.exposure

import com.google.gson.annotations.SerializedName as c

/**
 * Both fields may be null. Unlike the grocery DTOs, this class is not java.io.Serializable.
 */
data class LinkDTO(
    @c("href")
    val href: String?,
    @c("targetType")
    val targetType: String?,
)
