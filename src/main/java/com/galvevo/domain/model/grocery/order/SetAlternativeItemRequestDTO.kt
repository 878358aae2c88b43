/*
 * Request body naming, by catalogue key, the alternative item to set; the key may be null.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class SetAlternativeItemRequestDTO(
@SerializedName("catalogue_key")
var catalogueKey: String?
)
