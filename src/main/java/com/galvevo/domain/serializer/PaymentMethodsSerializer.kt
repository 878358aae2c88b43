package com.galvevo.domain.serializer

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class PaymentMethodsSerializer : KSerializer<JsonObject?> {

    // Describes what kind of data we want to convert. In this case, a String
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("payment_methods", PrimitiveKind.STRING)

    // Converts our object to a String
    override fun serialize(encoder: Encoder, value: JsonObject?) {
        // A null value writes nothing at all.
        value?.let {
            encoder.encodeString(it.toString())
        }
    }

    // Converts a string to a JsonObject
    override fun deserialize(decoder: Decoder): JsonObject {
        // The text must parse to a JSON object. Arrays, primitives or malformed text throw here
        // instead of returning null.
        return JsonParser.parseString(decoder.decodeString()).asJsonObject
    }
}
