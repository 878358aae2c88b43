/*
 * Wraps one ID number for JSON under the key "rsa_id_number".
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class EbucksRequestDTO(@SerializedName("rsa_id_number") val idNumber: String)
