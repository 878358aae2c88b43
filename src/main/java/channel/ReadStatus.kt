/*
 * Holds who read a channel and when. Equality and hashing use the channel URL, the timestamp and
 * the reader, and ignore the channel type. fromJson builds a status from a JSON object and returns
 * null when the user object or the timestamp is missing.
 */
package channel

import app.sendbird.ChatContext
import app.util4.getJsonObjectOrNull
import app.util4.getLongOrNull
import app.util4.getStringOrDefault
import app.utils.HashCodes
import com.google.gson.JsonObject
import com.sendbird.android.user.User

/**
 * A read status contains when a user read a specified channel.
 *
 * @property reader A [User] instance that indicates who has read the channel.
 * @property timestamp The read receipt of this read status.
 */
public class ReadStatus internal constructor(
    internal val reader: User,

    internal val timestamp: Long,

    private val channelUrl: String,

    private val channelType: String
) {
    override fun equals(other: Any?): Boolean {
        // Requires the exact class. Because the channel type is not compared, two statuses that
        // differ only in type are equal.
        if (other == null || other::class.java != ReadStatus::class.java) {
            return false
        }
        val readStatus = other as ReadStatus
        return this.channelUrl == readStatus.channelUrl &&
            this.timestamp == readStatus.timestamp &&
            this.reader == readStatus.reader
    }

    /**
     * Uses the same three fields as equals, so equal statuses always get equal hash codes.
     */
    override fun hashCode(): Int {
        return HashCodes.hashOf(
            channelUrl,
            timestamp,
            reader
        )
    }

    override fun toString(): String {
        return "ReadStatus{" +
            "reader=$reader" +
            ", timestamp=$timestamp" +
            ", channelUrl='$channelUrl'" +
            ", channelType='$channelType'" +
            '}'
    }

    internal companion object {
        internal fun fromJson(
            context: ChatContext,
            statusJson: JsonObject
        ): ReadStatus? {
            val userJson = statusJson.getJsonObjectOrNull("user") ?: return null
            // The user is built before the timestamp is checked, so a missing timestamp throws
            // that user away and returns null.
            val user = User(context, userJson)
            val timestamp = statusJson.getLongOrNull("ts") ?: return null
            // A missing URL becomes an empty string, and a missing type defaults to the group
            // type.
            val channelUrl = statusJson.getStringOrDefault("channel_url", "")
            val channelType = statusJson.getStringOrDefault("channel_type", ChannelType.GROUP.value)

            return ReadStatus(user, timestamp, channelUrl, channelType)
        }
    }
}
