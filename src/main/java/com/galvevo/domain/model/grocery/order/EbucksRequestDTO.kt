/*
 * Request body carrying an ID number, serialised by Gson under the key rsa_id_number.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class EbucksRequestDTO(
    @SerializedName("rsa_id_number")
    val idNumber: String
)
