package com.galvevo.domain.model.restaurant

import com.google.gson.annotations.SerializedName as c

/**
 * All three fields are non-null Strings; id is text, not a numeric key.
 */
data class ClassificationDTO (
    @c("name")
    val name: String,

    @c("id")
    val id: String,

    @c("type")
    val type: String
)
