/*
 * Represents one poll choice whose vote count is refreshed from vote events. fromJson fills the
 * fields with -1 or placeholder defaults. applyEvent takes the count for this option's id from the
 * event's updated_vote_counts list and stores the event's ts, so that older events are ignored.
 * toJson writes that timestamp back under ts, the key fromJson reads, so the guard survives
 * serialization.
 */
package app.poll

import app.chat.SendbirdChat
import app.connection.ChatClient
import app.json.JsonAdapter
import app.log.Logger
import app.sendbird.ChatContext
import app.util4.getJsonArrayOrDefault
import app.util4.getLongOrDefault
import app.util4.getStringOrDefault
import app.util4.getStringOrNull
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import pollmanager.VoteCount

/**
 * voteCount, updatedAt and lastPollVoteEventAppliedAt are plain constructor parameters copied into
 * the private mutable fields below; the other fields never change after construction.
 */
internal class PollOption(
    private val pollId: Long,
    private val id: Long,
    private val text: String,
    private val createdBy: String?,
    private val createdAt: Long,
    voteCount: Long,
    updatedAt: Long,
    lastPollVoteEventAppliedAt: Long,
    private val requestQueue: ChatClient
) {
    fun getId(): Long = id
    fun getVoteCount(): Long = voteCount
    fun getUpdatedAt(): Long = updatedAt


    private var voteCount: Long = voteCount
    private var updatedAt: Long = updatedAt
    private var lastPollVoteEventAppliedAt: Long = lastPollVoteEventAppliedAt
    fun applyEvent(event: PollVoteEvent): Boolean {
        val pollVoteEventJson = event.rawJson
        val eventTs = pollVoteEventJson.getLongOrDefault("ts", -1L)
        // An event with no poll id or no ts is rejected before any state changes.
        if (event.pollId == -1L || eventTs == -1L) {
            Logger.warning("malformed data from server:${pollVoteEventJson}")
            return false
        }
        // Only strictly older events are skipped, so an event with the same ts is applied again.
        // Example: last applied 200, event ts 150 returns false, event ts 200 proceeds. The
        // default of -1 lets any first event with a ts of 0 or more through.
        if (lastPollVoteEventAppliedAt > eventTs) {
            return false
        }

        // A missing array becomes empty, non-object entries reach VoteCount.fromJson as null, and
        // entries it turns into null are dropped.
        val voteCounts = pollVoteEventJson.getJsonArrayOrDefault(
            "updated_vote_counts",
            JsonArray(0)
        ).mapNotNull { VoteCount.fromJson(it as? JsonObject) }
        // Only the first entry for this id is used, and vote events never change updatedAt. The
        // method returns false when the event has no entry for this option.
        voteCounts.firstOrNull { this.id == it.getOptionId() }?.let {
            this.voteCount = it.voteCount
            this.lastPollVoteEventAppliedAt = eventTs
            return true
        }
        return false
    }

    fun toJson() = JsonObject().apply {
        addProperty("poll_id", pollId)
        addProperty("id", id)
        addProperty("text", text)
        addProperty("vote_count", voteCount)
        addProperty("created_by", createdBy)
        addProperty("created_at", createdAt)
        addProperty("updated_at", updatedAt)
        addProperty("ts", lastPollVoteEventAppliedAt)
    }

    /**
     * Every field, including the mutable count and requestQueue, takes part in equality and
     * hashCode, so both change once applyEvent updates the count.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PollOption) return false

        if (pollId != other.pollId) return false
        if (id != other.id) return false
        if (text != other.text) return false
        if (createdBy != other.createdBy) return false
        if (createdAt != other.createdAt) return false
        if (voteCount != other.voteCount) return false
        if (updatedAt != other.updatedAt) return false
        if (lastPollVoteEventAppliedAt != other.lastPollVoteEventAppliedAt) return false
        if (requestQueue != other.requestQueue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pollId.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + (createdBy?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + voteCount.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + lastPollVoteEventAppliedAt.hashCode()
        result = 31 * result + requestQueue.hashCode()
        return result
    }

    override fun toString(): String {
        return "PollOption(pollId=$pollId, id=$id, text=$text, createdBy=$createdBy, createdAt=$createdAt, _voteCount=$voteCount, _updatedAt=$updatedAt, lastPollVoteEventAppliedAt=$lastPollVoteEventAppliedAt, requestQueue=$requestQueue)"
    }


    companion object {
        private val SERIALIZER =
            object : JsonAdapter<PollOption>() {
                override fun toJson(instance: PollOption): JsonObject = instance.toJson()

                override fun fromJson(jsonObject: JsonObject): PollOption? =
                    fromJson(
                        SendbirdChat.requireChatMain(false).context,
                        jsonObject
                    )
            }

        fun fromJson(context: ChatContext, obj: JsonObject): PollOption =
            with(obj) {
                PollOption(
                    pollId = getLongOrDefault("poll_id", -1L),
                    id = getLongOrDefault("id", -1L),
                    text = getStringOrDefault("text", "POLL_OPTION_DEFAULT_TEXT"),
                    createdBy = getStringOrNull("created_by"),
                    createdAt = getLongOrDefault("created_at", -1L),
                    voteCount = getLongOrDefault("vote_count", -1L),
                    updatedAt = getLongOrDefault("updated_at", -1L),
                    lastPollVoteEventAppliedAt = getLongOrDefault("ts", -1L),
                    requestQueue = context.getPolicy()
                )
            }
    }
}
