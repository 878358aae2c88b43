/*
 * Converts VersionUpdateDTO to and from a JSON object with Gson, keeping the version as a string
 * in JSON. Reading takes the three known keys, skips any others and falls back to defaults;
 * writing emits all three fields, or a JSON null for a null value.
 */
package com.galvevo.domain.model.remote_config.version_update

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class VersionUpdateDTOTypeAdapter : TypeAdapter<VersionUpdateDTO>() {

    override fun read(reader: JsonReader): VersionUpdateDTO {
        reader.beginObject()

        // These defaults remain for any key absent from the object, so an empty object yields
        // version 0 with empty texts.
        var version: Long = 0L
        var title: String = ""
        var message: String = ""

        while (reader.hasNext()) {
            when (reader.nextName()) {
                // The version is carried as a string; unparsable values fall back to 0
                "version" -> version = reader.nextString().toLongOrNull() ?: 0L
                "title" -> title = reader.nextString()
                "message" -> message = reader.nextString()
                else -> reader.skipValue()
            }
        }

        reader.endObject()

        return VersionUpdateDTO(
            version = version,
            title = title,
            message = message
        )
    }

    override fun write(writer: JsonWriter, value: VersionUpdateDTO?) {
        if (value == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        // The version is written as a string so that read parses it back, e.g. 42 becomes "42".
        writer.name("version").value(value.version.toString())
        writer.name("title").value(value.title)
        writer.name("message").value(value.message)
        writer.endObject()
    }
}
