package com.galvevo.domain.model.restaurant

import p4.c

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
