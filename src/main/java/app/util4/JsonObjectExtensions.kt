@file:JvmName("JsonObjectExtensions")

package app.util4

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

// Readers for server payloads. A missing key, a JSON null or a value of another type gives the
// fallback instead of throwing.

private fun JsonObject.valueOrNull(key: String): JsonElement? {
    if (!has(key)) return null
    val value = get(key)
    return if (value == null || value.isJsonNull) null else value
}

private inline fun <T> JsonObject.readOrNull(key: String, read: (JsonElement) -> T): T? {
    val value = valueOrNull(key) ?: return null
    return try {
        read(value)
    } catch (e: Exception) {
        null
    }
}

fun JsonObject.getStringOrNull(key: String): String? =
    readOrNull(key) { if (it.isJsonPrimitive) it.asString else it.toString() }

fun JsonObject.getStringOrDefault(key: String, default: String = ""): String = getStringOrNull(key) ?: default

fun JsonObject.getLongOrNull(key: String): Long? = readOrNull(key) { it.asJsonPrimitive.asLong }

fun JsonObject.getLongOrDefault(key: String, default: Long): Long = getLongOrNull(key) ?: default

fun JsonObject.getIntOrNull(key: String): Int? = readOrNull(key) { it.asJsonPrimitive.asInt }

fun JsonObject.getIntOrDefault(key: String, default: Int): Int = getIntOrNull(key) ?: default

fun JsonObject.getDoubleOrDefault(key: String, default: Double): Double =
    readOrNull(key) { it.asJsonPrimitive.asDouble } ?: default

fun JsonObject.getBooleanOrNull(key: String): Boolean? = readOrNull(key) {
    val primitive = it.asJsonPrimitive
    // "true"/"false" strings are read as booleans too; other strings are not booleans.
    if (primitive.isBoolean) primitive.asBoolean else primitive.asString.toBooleanStrict()
}

fun JsonObject.getBooleanOrDefault(key: String, default: Boolean): Boolean = getBooleanOrNull(key) ?: default

fun JsonObject.getJsonElementOrNull(key: String): JsonElement? = valueOrNull(key)

fun JsonObject.getJsonObjectOrNull(key: String): JsonObject? =
    valueOrNull(key)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.getJsonObjectOrDefault(key: String, default: JsonObject): JsonObject =
    getJsonObjectOrNull(key) ?: default

fun JsonObject.getJsonArrayOrNull(key: String): JsonArray? =
    valueOrNull(key)?.takeIf { it.isJsonArray }?.asJsonArray

fun JsonObject.getJsonArrayOrDefault(key: String, default: JsonArray): JsonArray =
    getJsonArrayOrNull(key) ?: default

/**
 * The raw elements of an array value.
 */
fun JsonObject.getListOrNull(key: String): List<JsonElement>? = getJsonArrayOrNull(key)?.toList()

/**
 * Elements of an array value converted to T. Elements that are not a T are skipped.
 */
inline fun <reified T> JsonObject.getItemsOrNull(key: String): List<T>? =
    getJsonArrayOrNull(key)?.mapNotNull { it.toTypedOrNull<T>() }

inline fun <reified T> JsonObject.getItemsOrDefault(key: String, default: List<T>): List<T> =
    getItemsOrNull(key) ?: default

inline fun <reified T> JsonObject.getListOrDefault(key: String, default: List<T>): List<T> =
    getItemsOrNull(key) ?: default

inline fun <reified T> JsonObject.getValuesOrNull(key: String): List<T>? = getItemsOrNull(key)

inline fun <reified T> JsonObject.getValuesOrDefault(key: String, default: List<T>): List<T> =
    getItemsOrNull(key) ?: default

// The same readers called with the object as first argument.

@JvmName("getStringOrNullOf") fun getStringOrNull(json: JsonObject, key: String): String? = json.getStringOrNull(key)

@JvmName("getStringOrDefaultOf") fun getStringOrDefault(json: JsonObject, key: String, default: String = ""): String =
    json.getStringOrDefault(key, default)

@JvmName("getLongOrNullOf") fun getLongOrNull(json: JsonObject, key: String): Long? = json.getLongOrNull(key)

@JvmName("getLongOrDefaultOf") fun getLongOrDefault(json: JsonObject, key: String, default: Long): Long = json.getLongOrDefault(key, default)

@JvmName("getBooleanOrNullOf") fun getBooleanOrNull(json: JsonObject, key: String): Boolean? = json.getBooleanOrNull(key)

@JvmName("getBooleanOrDefaultOf") fun getBooleanOrDefault(json: JsonObject, key: String, default: Boolean): Boolean =
    json.getBooleanOrDefault(key, default)

@JvmName("getJsonObjectOrNullOf") fun getJsonObjectOrNull(json: JsonObject, key: String): JsonObject? = json.getJsonObjectOrNull(key)

@JvmName("getJsonObjectOrDefaultOf") fun getJsonObjectOrDefault(json: JsonObject, key: String, default: JsonObject): JsonObject =
    json.getJsonObjectOrDefault(key, default)

@JvmName("getItemsOrNullOf") inline fun <reified T> getItemsOrNull(json: JsonObject, key: String): List<T>? = json.getItemsOrNull(key)

@JvmName("getItemsOrDefaultOf") inline fun <reified T> getItemsOrDefault(json: JsonObject, key: String, default: List<T>): List<T> =
    json.getItemsOrDefault(key, default)

@JvmName("getListOrDefaultOf") inline fun <reified T> getListOrDefault(json: JsonObject, key: String, default: List<T>): List<T> =
    json.getListOrDefault(key, default)

/**
 * This element as a T, or null when it is JSON null or of another type.
 */
inline fun <reified T> JsonElement.toTypedOrNull(): T? {
    if (isJsonNull) return null
    return try {
        when (T::class) {
            JsonElement::class -> this as T
            JsonObject::class -> (if (isJsonObject) asJsonObject else null) as T?
            JsonArray::class -> (if (isJsonArray) asJsonArray else null) as T?
            JsonPrimitive::class -> (if (isJsonPrimitive) asJsonPrimitive else null) as T?
            String::class -> (if (isJsonPrimitive) asString else null) as T?
            Long::class -> (if (isJsonPrimitive) asLong else null) as T?
            Int::class -> (if (isJsonPrimitive) asInt else null) as T?
            Double::class -> (if (isJsonPrimitive) asDouble else null) as T?
            Float::class -> (if (isJsonPrimitive) asFloat else null) as T?
            Boolean::class -> (if (isJsonPrimitive) asJsonPrimitive.let { p -> if (p.isBoolean) p.asBoolean else p.asString.toBooleanStrict() } else null) as T?
            else -> Gson().fromJson(this, T::class.java)
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonElement?.asJsonObjectOrNull(): JsonObject? = if (this != null && isJsonObject) asJsonObject else null

val JsonElement?.asJsonObjectOrNull: JsonObject?
    get() = asJsonObjectOrNull()

fun JsonElement?.asJsonObjectOrDefault(default: JsonObject): JsonObject = asJsonObjectOrNull() ?: default

/**
 * Converts a value to its JSON form: elements as they are, primitives as primitives, maps as
 * objects, collections and arrays as arrays, anything else through Gson.
 */
fun Any?.toJsonElement(): JsonElement = when (this) {
    null -> JsonNull.INSTANCE
    is JsonElement -> this
    is String -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Char -> JsonPrimitive(this)
    is Map<*, *> -> JsonObject().also { obj ->
        for ((k, v) in this) obj.add(k.toString(), v.toJsonElement())
    }
    is Collection<*> -> map { it.toJsonElement() }.toJsonArray()
    is Array<*> -> map { it.toJsonElement() }.toJsonArray()
    else -> Gson().toJsonTree(this)
}

/**
 * Adds the value under key; a null value leaves the key out.
 */
fun JsonObject.putAny(key: String, value: Any?) {
    if (value == null) return
    add(key, value.toJsonElement())
}

/**
 * Adds the value only when condition holds.
 */
fun JsonObject.putIf(key: String, value: Any?, condition: () -> Boolean) {
    if (condition()) putAny(key, value)
}

/**
 * Adds the collection as an array unless it is null or empty.
 */
fun JsonObject.putNonEmptyCollection(key: String, value: Collection<*>?) {
    if (value.isNullOrEmpty()) return
    putAny(key, value)
}

/**
 * Adds the value, or JSON null when it is null.
 */
fun JsonObject.addNullableProperty(key: String, value: Any?) {
    add(key, value.toJsonElement())
}

/**
 * Adds the map as an object unless it is empty.
 */
fun JsonObject.addIfNotEmpty(key: String, value: Map<*, *>?) {
    if (value.isNullOrEmpty()) return
    add(key, value.toJsonElement())
}

fun Collection<JsonElement?>.toJsonArray(): JsonArray = JsonArray(size).also { array ->
    for (element in this) array.add(element ?: JsonNull.INSTANCE)
}

val Collection<JsonElement?>.jsonArray: JsonArray
    get() = toJsonArray()

fun Map<String, *>.toJsonObject(): JsonObject = toJsonElement().asJsonObject

/**
 * Entries whose value is a number, keyed as in the object.
 */
fun JsonObject.toLongMap(): Map<String, Long> = entrySet()
    .mapNotNull { (k, v) -> runCatching { k to v.asJsonPrimitive.asLong }.getOrNull() }
    .toMap()

/**
 * Entries as strings: string values without quotes, other values as their JSON text.
 */
fun JsonObject.toStringMap(): Map<String, String> = entrySet()
    .associate { (k, v) -> k to if (v.isJsonPrimitive && v.asJsonPrimitive.isString) v.asString else v.toString() }

fun JsonElement.toJsonString(): String = Gson().toJson(this)
