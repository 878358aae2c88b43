/*
 * Chat auth request body for Gson, which writes the push token fields under snake_case keys;
 * pushTokenType defaults to gcm.
 */
package com.galvevo.domain.model.chat

import com.google.gson.annotations.SerializedName

data class ChatAuthRequestDTO(
    private val id: Int = 0,
    private val name: String? = null,
    @SerializedName("push_token")
    private val pushToken: String? = null,
    @SerializedName("push_token_type")
    var pushTokenType: String = "gcm"
)
