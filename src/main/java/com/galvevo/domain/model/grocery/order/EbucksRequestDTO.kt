package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Holds only the ID number; nothing here checks or trims it.
 */
@Serializable
data class EbucksRequestDTO(
    @c("rsa_id_number")
    val idNumber: String
)
