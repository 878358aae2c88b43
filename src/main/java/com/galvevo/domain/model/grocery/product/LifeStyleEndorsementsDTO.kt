package com.galvevo.domain.model.grocery.product

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Both tiers are non-null lists, so callers can iterate without null checks.
 */
@Serializable
data class LifeStyleEndorsementsDTO(
    @c("primary")
    val primary: List<String>,
    @c("secondary")
    val secondary: List<String>,
)
