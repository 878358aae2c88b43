/*
 * Stand-in for the Sendbird Chat SDK's public class User (com.sendbird.android.user), which no
 * registry here serves; written from its callers in the repo's bundled Sendbird code (channels,
 * user cache, message DAOs, GsonProvider). The JSON keys are the ones the repo's own code uses
 * for users (user_id, nickname, profile_url, require_auth_for_profile_image, metadata).
 */
package com.sendbird.android.user

import app.sendbird.ChatContext
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

open class User(@Transient internal val context: ChatContext?, obj: JsonObject) {
    var userId: String = stringOf(obj, KEY_USER_ID)
        private set
    var nickname: String = stringOf(obj, KEY_NICKNAME)
        private set
    var plainProfileUrl: String = stringOf(obj, KEY_PROFILE_URL)
        private set
    var requireAuth: Boolean = obj.get(KEY_REQUIRE_AUTH)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
        private set
    private val metaData: MutableMap<String, String> = LinkedHashMap<String, String>().apply {
        obj.get(KEY_METADATA)?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { (k, v) ->
            if (v.isJsonPrimitive) put(k, v.asString)
        }
    }

    fun getMetaData(): Map<String, String> = synchronized(metaData) { metaData.toMap() }

    /**
     * Takes the other user's fields when it is the same user. Returns whether anything changed.
     */
    open fun update(other: User): Boolean {
        if (other.userId != userId) return false
        var changed = false
        if (other.nickname != nickname) { nickname = other.nickname; changed = true }
        if (other.plainProfileUrl != plainProfileUrl) { plainProfileUrl = other.plainProfileUrl; changed = true }
        if (other.requireAuth != requireAuth) { requireAuth = other.requireAuth; changed = true }
        val otherMeta = other.getMetaData()
        synchronized(metaData) {
            if (otherMeta.isNotEmpty() && otherMeta != metaData) {
                metaData.putAll(otherMeta)
                changed = true
            }
        }
        return changed
    }

    open fun toJson(): JsonObject = JsonObject().apply {
        addProperty(KEY_USER_ID, userId)
        addProperty(KEY_NICKNAME, nickname)
        addProperty(KEY_PROFILE_URL, plainProfileUrl)
        addProperty(KEY_REQUIRE_AUTH, requireAuth)
        add(KEY_METADATA, JsonObject().also { meta -> getMetaData().forEach { (k, v) -> meta.addProperty(k, v) } })
    }

    /** The serialized form stored in the cache's serialized_data column. */
    fun serialize(): ByteArray = toJson().toString().toByteArray(Charsets.UTF_8)

    /**
     * A hash of the fields that the cache compares to tell whether a stored user changed.
     */
    fun contentHash(): Long {
        var h = 17L
        h = 31 * h + userId.hashCode()
        h = 31 * h + nickname.hashCode()
        h = 31 * h + plainProfileUrl.hashCode()
        h = 31 * h + requireAuth.hashCode()
        h = 31 * h + getMetaData().hashCode()
        return h
    }

    /** A copy of this user, of the same class. */
    open fun copy(): User = User(context, toJson())

    override fun equals(other: Any?): Boolean =
        other is User && other.javaClass == javaClass && other.userId == userId

    override fun hashCode(): Int = userId.hashCode()

    override fun toString(): String =
        "${javaClass.simpleName}(userId='$userId', nickname='$nickname', plainProfileUrl='$plainProfileUrl', requireAuth=$requireAuth)"

    companion object {
        internal const val KEY_USER_ID = "user_id"
        internal const val KEY_NICKNAME = "nickname"
        internal const val KEY_PROFILE_URL = "profile_url"
        internal const val KEY_REQUIRE_AUTH = "require_auth_for_profile_image"
        internal const val KEY_METADATA = "metadata"

        internal fun stringOf(obj: JsonObject, key: String): String =
            obj.get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

        internal fun parse(data: ByteArray?): JsonObject? {
            if (data == null || data.isEmpty()) return null
            return try {
                JsonParser.parseString(String(data, Charsets.UTF_8)).takeIf { it.isJsonObject }?.asJsonObject
            } catch (e: RuntimeException) {
                null
            }
        }

        /** Reads a user back from serialize()'s bytes; null when they are missing or unreadable. */
        fun fromBytes(data: ByteArray?): User? = parse(data)?.let { User(null, it) }
    }

    /** Gson adapter that writes a user as toJson() and reads it back without a context. */
    open class Adapter<T : User>(private val create: (JsonObject) -> T) : JsonSerializer<T>, JsonDeserializer<T> {
        override fun serialize(src: T, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = src.toJson()

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T =
            create(json.asJsonObject)
    }

    class UserAdapter : Adapter<User>({ User(null, it) })
}
