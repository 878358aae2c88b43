package app.json

import com.google.gson.JsonObject

/**
 * Turns an object into its JSON form and back, and the JSON into the obfuscated bytes the SDK
 * hands out for saving (see [XorBase64Codec]).
 */
abstract class JsonAdapter<T> {
    abstract fun toJson(instance: T): JsonObject

    abstract fun fromJson(jsonObject: JsonObject): T?

    fun serialize(instance: T): ByteArray = XorBase64Codec.toBytes(toJson(instance))

    /**
     * The JSON read back from [bytes], or null when they don't decode to a JSON object.
     */
    fun deserialize(bytes: ByteArray): JsonObject? = XorBase64Codec.fromBytes(bytes, true)
}
