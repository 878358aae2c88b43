/*
 * Writes any value as its toString() text and reads the text back only as a plain String, so the
 * value's original type is not restored on decoding.
 */
package com.galvevo.domain.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class StringSerializer2() : KSerializer<Any?> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("data", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Any?) {
        // A null value is written as the text "null".
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Any {
        return decoder.decodeString()
    }
}
