/*
 * Carries a titled command with an optional Gson JSON payload.
 */
package com.galvevo.domain.model.order.action

import com.google.gson.JsonObject
import com.galvevo.domain.serializer.JsonObjectSerializer
import kotlinx.serialization.Serializable

/**
 * Payload needs a custom serializer, because kotlinx.serialization has none for Gson's JsonObject.
 */
@Serializable
data class ActionCommand(
    @JvmField
    val title: String?,
    @JvmField
    val command: String?,
    @JvmField
    @Serializable(JsonObjectSerializer::class)
    val payload: JsonObject?
)
