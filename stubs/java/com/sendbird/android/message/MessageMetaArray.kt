/*
 * Stand-in for the Sendbird Chat SDK's public class MessageMetaArray (com.sendbird.android.message),
 * which no registry here serves; written from its callers: message commands write each one with
 * toJson(), and GsonProvider registers MessageMetaArrayAdapter. It is a key
 * with a list of values, written as {"key": .., "value": [..]}.
 */
package com.sendbird.android.message

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

open class MessageMetaArray @JvmOverloads constructor(val key: String, value: List<String> = emptyList()) {
    private val values: MutableList<String> = value.toMutableList()

    val value: List<String>
        get() = synchronized(values) { values.toList() }

    fun addValues(added: Collection<String>): MessageMetaArray {
        synchronized(values) { added.forEach { if (it !in values) values.add(it) } }
        return this
    }

    fun removeValues(removed: Collection<String>): MessageMetaArray {
        synchronized(values) { values.removeAll(removed.toSet()) }
        return this
    }

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty(KEY_KEY, key)
        add(KEY_VALUE, JsonArray().also { array -> value.forEach(array::add) })
    }

    override fun equals(other: Any?): Boolean = other is MessageMetaArray && other.key == key && other.value == value

    override fun hashCode(): Int = 31 * key.hashCode() + value.hashCode()

    override fun toString(): String = "MessageMetaArray(key='$key', value=$value)"

    companion object {
        private const val KEY_KEY = "key"
        private const val KEY_VALUE = "value"

        fun fromJson(obj: JsonObject): MessageMetaArray {
            val key = obj.get(KEY_KEY)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            val values = obj.get(KEY_VALUE)?.takeIf { it.isJsonArray }?.asJsonArray
                ?.filter { it.isJsonPrimitive }?.map { it.asString } ?: emptyList()
            return MessageMetaArray(key, values)
        }
    }

    class MessageMetaArrayAdapter : JsonSerializer<MessageMetaArray>, JsonDeserializer<MessageMetaArray> {
        override fun serialize(src: MessageMetaArray, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = src.toJson()

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MessageMetaArray =
            fromJson(json.asJsonObject)
    }
}
