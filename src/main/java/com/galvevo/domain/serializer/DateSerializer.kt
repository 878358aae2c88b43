/*
 * Converts a nullable Date to and from kotlinx.serialization text in the "yyyy-MM-dd HH:mm:ss"
 * pattern, using one SimpleDateFormat held per serializer and built with the device's default
 * locale.
 */
package com.galvevo.domain.serializer

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class DateSerializer : KSerializer<Date?> {

    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("createdDate", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: Date?) {
        // A null date writes nothing to the encoder, not an explicit null.
        value?.let {
            encoder.encodeString(dateFormat.format(it))
        }
    }
    override fun deserialize(decoder: Decoder): Date? {
        // Text not matching the pattern makes parse throw a ParseException.
        return dateFormat.parse(decoder.decodeString())
    }
}
