package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * The key is a nullable var, so it can be left null or reassigned.
 */
@Serializable
data class SetAlternativeItemRequestDTO(
@c("catalogue_key")
var catalogueKey: String?
)
