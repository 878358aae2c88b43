/*
 * Holds a reacting user's id with a nickname, a profile image URL and an auth flag, and converts
 * it to and from a JSON object keyed by that id. toJson nests the profile fields under the user
 * id, and the companion fromJson reads them back with defaults. The private adapter feeds the
 * first entry of an object into fromJson, passing a key provider that reads eKey from the chat
 * main's context. Equality and hashing depend only on userId.
 */
package app.message

import app.chat.SendbirdChat
import app.json.JsonAdapter
import app.key.KeyProvider
import app.util4.asJsonObjectOrNull
import app.util4.getBooleanOrNull
import app.util4.getStringOrNull
import app.utils.HashCodes
import com.google.gson.JsonObject

class ReactedUserInfo(val userId: String, private val eKeyProvider: KeyProvider, private var nickname: String = "", private var plainProfileImageUrl: String = "", private val requireAuth: Boolean = false) {
    /**
     * Produces {"<userId>": {"nickname", "profile_url", "require_auth_for_profile_image"}}, so
     * user "u1" gives one top-level key "u1".
     */
    fun toJson(): JsonObject =
        JsonObject().also { json ->
            json.addProperty("nickname", nickname)
            json.addProperty("profile_url", plainProfileImageUrl)
            json.addProperty("require_auth_for_profile_image", requireAuth)
        }.let {
            JsonObject().also { json ->
                json.add(userId, it)
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReactedUserInfo) return false

        // Nickname, URL and flag are ignored, so two instances differing only in nickname are
        // equal, which matches the userId-only hashCode.
        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int = HashCodes.hashOf(userId)

    override fun toString(): String {
        return "ReactedUserInfo(userId='$userId', nickname='$nickname', plainProfileImageUrl='$plainProfileImageUrl', requireAuth=$requireAuth)"
    }

    private class ReactedUserInfoAdapter : JsonAdapter<ReactedUserInfo>() {
        override fun toJson(value: ReactedUserInfo): JsonObject {
            return toJsonObject(value)
        }

        override fun fromJson(jsonElement: JsonObject): ReactedUserInfo? {
            val sendbirdContext = SendbirdChat.requireChatMain(false)

            // Only the first entry is read: an empty object gives null, and any further entries
            // are dropped.
            return jsonElement.entrySet().firstOrNull()?.let {
                val key = it.key
                val value = it.value

                ReactedUserInfo.fromJson(key, value.asJsonObjectOrNull()) {
                    // The lambda is called only when the key is requested, not while the object is
                    // built.
                    sendbirdContext.context.eKey
                }
            }
        }

        private fun toJsonObject(instance: ReactedUserInfo): JsonObject {
            return instance.toJson()
        }
    }

    companion object {
        private val ADAPTER = ReactedUserInfoAdapter()

        /**
         * A null object or missing fields fall back to "" and false instead of failing.
         */
        fun fromJson(userId: String, jsonElement: JsonObject?, eKeyProvider: KeyProvider): ReactedUserInfo {
            val nickname = jsonElement?.getStringOrNull("nickname") ?: ""
            val profileImageUrl = jsonElement?.getStringOrNull("profile_url") ?: ""
            val requiredAuthForProfileImage = jsonElement?.getBooleanOrNull("require_auth_for_profile_image") ?: false

            return ReactedUserInfo(userId, eKeyProvider, nickname, profileImageUrl, requiredAuthForProfileImage)
        }

    }
}
