package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName as c

/**
 * Holds only the ID number, which cannot be null.
 */
data class EbucksRequestDTO(@c("rsa_id_number") val idNumber: String)
