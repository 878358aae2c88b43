package user

import app.SessionConfig
import app.util4.getStringOrNull
import com.google.gson.JsonObject

/**
 * A user as the server sends it (login reply, user events, cached user), read from its JSON at
 * construction.
 */
class JsonRequest(internal val context: SessionConfig, val jsonObject: JsonObject) {
    val userId: String = getStringOrNull(jsonObject, "user_id") ?: ""
    val nickname: String = getStringOrNull(jsonObject, "nickname") ?: ""
    val profileUrl: String = getStringOrNull(jsonObject, "profile_url") ?: ""

    fun toJson(): JsonObject = jsonObject.deepCopy()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JsonRequest) return false
        return userId == other.userId
    }

    override fun hashCode(): Int = userId.hashCode()

    override fun toString(): String = "User(userId='$userId', nickname='$nickname', profileUrl='$profileUrl')"
}
