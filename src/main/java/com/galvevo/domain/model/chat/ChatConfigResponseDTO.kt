package com.galvevo.domain.model.chat

import kotlinx.serialization.Serializable

import com.google.gson.annotations.SerializedName as c

/**
 * Without a value in the response, canInitiate stays false rather than failing.
 */
@Serializable
data class ChatConfigResponseDTO(
    @c("customer_can_initiate")
    val canInitiate: Boolean = false
)
