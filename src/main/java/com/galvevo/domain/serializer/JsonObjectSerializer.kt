package com.galvevo.domain.serializer

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class JsonObjectSerializer : KSerializer<JsonObject?> {

    // Describes what kind of data we want to convert. In this case, a String
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("payload", PrimitiveKind.STRING)

    // Converts our object to a String
    override fun serialize(encoder: Encoder, value: JsonObject?) {
        // A null object writes nothing.
        value?.let {
            encoder.encodeString(it.toString())
        }
    }

    // Converts a string to a JsonObject
    override fun deserialize(decoder: Decoder): JsonObject {
        // The decoded string must hold a JSON object. For example, "{\"a\":1}" gives an object
        // with key a set to 1. An array or a primitive makes asJsonObject throw.
        return JsonParser.parseString(decoder.decodeString()).asJsonObject
    }
}
