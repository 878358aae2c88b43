/*
 * Chat config flag that Gson reads from the customer_can_initiate key; a missing key leaves it
 * false.
 */
package com.galvevo.domain.model.chat

import kotlinx.serialization.Serializable

import com.google.gson.annotations.SerializedName

@Serializable
data class ChatConfigResponseDTO(
    @SerializedName("customer_can_initiate")
    val canInitiate: Boolean = false
)
