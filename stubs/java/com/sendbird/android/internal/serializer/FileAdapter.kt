/*
 * Stand-in for the Sendbird Chat SDK's Gson adapter for java.io.File
 * (com.sendbird.android.internal.serializer.FileAdapter), which no registry here serves; written
 * from its one caller, GsonProvider. A file is written as its absolute path and read back from it.
 */
package com.sendbird.android.internal.serializer

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.File

class FileAdapter : TypeAdapter<File>() {
    override fun write(out: JsonWriter, value: File?) {
        if (value == null) out.nullValue() else out.value(value.absolutePath)
    }

    override fun read(reader: JsonReader): File? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return File(reader.nextString())
    }
}
