/*
 * Keeps a poll's client-side state in step with server JSON. The companion fromJson builds a Poll
 * with defaults for missing keys, and the two applyEvent overloads merge update and vote payloads
 * into its mutable fields after rejecting events for another poll id. The update path also rejects
 * stale events by timestamp and then drops voted ids whose options are gone. The vote path first
 * hands the event to every PollOption, each of which keeps its own timestamp guard. toJson writes
 * the same keys fromJson reads.
 */
package app.poll

import app.chat.SendbirdChat
import app.json.JsonAdapter
import app.log.Logger
import app.sendbird.ChatContext
import app.util4.getBooleanOrDefault
import app.util4.getBooleanOrNull
import app.util4.getJsonArrayOrNull
import app.util4.getJsonElementOrNull
import app.util4.getLongOrDefault
import app.util4.getLongOrNull
import app.util4.getStringOrDefault
import app.util4.getStringOrNull
import app.util4.getValuesOrDefault
import app.util4.getValuesOrNull
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.max
import pollmanager.PollManager

internal class Poll(
    private val context: ChatContext,
    private val pollManager: PollManager,
    val pollId: Long,
    private val messageId: Long,
    private var title: String,
    private var data: PollData?,
    private var voterCount: Long,
    private var options: List<PollOption>,
    private var createdBy: String?,
    private var allowUserSuggestion: Boolean,
    private var allowMultipleVotes: Boolean,
    private var createdAt: Long,
    private var updatedAt: Long,
    private var closeAt: Long,
    private var status: PollStatus,
    private var votedPollOptionIds: List<Long>,
) {
    /**
     * Partial merge: a field changes only when its key is present and parses, so a payload
     * carrying just voter_count leaves every other field untouched. For data and status an
     * unparseable value also keeps the old one, and a present options array replaces the whole
     * list, skipping non-object entries.
     */
    private fun updateFromJson(json: JsonObject) {
        json.getStringOrNull("title")?.let { title = it }
        json.getJsonElementOrNull("data")?.let { PollData.fromJson(it)?.let { data = it } }
        json.getLongOrNull("voter_count")?.let { voterCount = it }
        json.getJsonArrayOrNull("options")?.filter { it.isJsonObject }?.map { it.asJsonObject }
            ?.mapNotNull { PollOption.fromJson(context, it) }?.let { options = it }
        json.getStringOrNull("created_by")?.let { createdBy = it }
        json.getBooleanOrNull("allow_user_suggestion")?.let { allowUserSuggestion = it }
        json.getBooleanOrNull("allow_multiple_votes")?.let { allowMultipleVotes = it }
        json.getLongOrNull("created_at")?.let { createdAt = it }
        json.getLongOrNull("updated_at")?.let { updatedAt = it }
        json.getLongOrNull("close_at")?.let { closeAt = it }
        json.getStringOrNull("status")?.let { PollStatus.fromValue(it)?.let { status = it } }
        json.getValuesOrNull<Long>("voted_option_ids")?.let { votedPollOptionIds = it }
    }

    // True when this poll's latest update is newer than the event's.
    private fun isRefreshable(eventUpdatedAt: Long, options: List<PollOption>): Boolean {
        // Newest timestamp among this poll's own options, or -1 when it has none; the event's
        // options are measured the same way next.
        val thisPollMaxOptionUpdatedAt = this.options.maxByOrNull { it.getUpdatedAt() }?.getUpdatedAt() ?: -1L
        val givenPollMaxOptionUpdatedAt = options.maxByOrNull { it.getUpdatedAt() }?.getUpdatedAt() ?: -1L
        // Strict comparison, so a tie lets the event through. Example: poll updatedAt 100 with
        // newest option at 120 gives 120; event updated_at 110 with newest option at 115 gives
        // 115; 120 > 115, so the event is treated as stale.
        return max(
            this.updatedAt,
            thisPollMaxOptionUpdatedAt
        ) > max(eventUpdatedAt, givenPollMaxOptionUpdatedAt)
    }

    @JvmName("applyUpdateEvent")
    fun applyEvent(event: PollUpdateEvent): Boolean {
        if (pollId != event.pollId) {
            Logger.warning("current poll id is $pollId but tried to apply PEDI with poll id ${event.pollId}")
            return false
        }
        val pediJson = event.rawJson
        // A missing updated_at counts as -1, so only the event's option timestamps can make such
        // an event look current.
        val eventUpdatedAt = pediJson.getLongOrDefault("updated_at", -1L)
        val options = pediJson.getJsonArrayOrNull("options")
            ?.filter { it.isJsonObject }
            ?.map { it.asJsonObject }
            ?.mapNotNull { PollOption.fromJson(context, it) }
            ?: emptyList()
        if (isRefreshable(eventUpdatedAt, options)) {
            Logger.debug("current poll's updated at($updatedAt) is bigger than event's updated at(${event.rawJson}).")
            return false
        }

        updateFromJson(pediJson)

        // Keep only votes for options that still exist.
        val newOptionIds = this.options.map { it.getId() }.toSet()
        // The set conversion also removes duplicate ids while keeping their order, e.g. voted [3,
        // 5, 3] with options {3, 4} becomes [3]. This runs even when the event had no options
        // array, against the options already held.
        val newVotedOptionIds = votedPollOptionIds.toSet().intersect(newOptionIds)
        votedPollOptionIds = newVotedOptionIds.toList()

        return true
    }

    @JvmName("applyVoteEvent")
    fun applyEvent(event: PollVoteEvent): Boolean {
        if (pollId != event.pollId) {
            Logger.warning("current poll id is $pollId but tried to apply VOTE with poll id ${event.pollId}")
            return false
        }
        // Each option compares the event's ts with its own last applied ts and updates only its
        // own count; their results are ignored, so this method returns true whenever the poll id
        // matches.
        options.forEach { pollOption -> pollOption.applyEvent(event) }
        // Top-level keys the vote payload shares with the poll are merged after the options; if
        // the payload carried an options array, it would replace the list whose counts were just
        // updated.
        updateFromJson(event.rawJson)
        return true
    }


    fun toJson() = JsonObject().apply {
        addProperty("id", pollId)
        addProperty("message_id", messageId)
        addProperty("title", title)
        // A null data is written as JSON null, which PollData.fromJson reads back as null.
        add("data", data?.toJson())
        addProperty("voter_count", voterCount)
        add("options", JsonArray().apply { options.forEach { add(it.toJson()) } })
        addProperty("created_by", createdBy)
        addProperty("allow_user_suggestion", allowUserSuggestion)
        addProperty("allow_multiple_votes", allowMultipleVotes)
        addProperty("created_at", createdAt)
        addProperty("updated_at", updatedAt)
        addProperty("close_at", closeAt)
        addProperty("status", status.value)
        add("voted_option_ids", JsonArray().apply { votedPollOptionIds.forEach { add(it) } })
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Poll

        // Only pollId and messageId decide equality, and hashCode uses the same two, so the hash
        // stays stable while events change the other fields.
        if (pollId != other.pollId) return false
        if (messageId != other.messageId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pollId.hashCode()
        result = 31 * result + messageId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Poll(id=$pollId, messageId=$messageId, title='$title', data=$data, voterCount=$voterCount, options=$options, createdBy=$createdBy, allowUserSuggestion=$allowUserSuggestion, allowMultipleVotes=$allowMultipleVotes, createdAt=$createdAt, updatedAt=$updatedAt, closeAt=$closeAt, status=$status, votedPollOptionIds=$votedPollOptionIds)"
    }


    companion object {
        /**
         * Deserialization gets no context argument, so this adapter takes context and pollManager
         * from the object returned by SendbirdChat.requireChatMain(false).
         */
        private val SERIALIZER = object : JsonAdapter<Poll>() {
            override fun toJson(instance: Poll): JsonObject = instance.toJson()
            override fun fromJson(jsonObject: JsonObject): Poll {
                val chatMain =
                    SendbirdChat.requireChatMain(false)
                return fromJson(
                    chatMain.context, chatMain.cacheController.pollManager, jsonObject
                )
            }
        }

        /**
         * Missing keys fall back to defaults: id, voter_count and the timestamps to -1, message_id
         * to 0, a missing or unknown status to CLOSED, and absent options or voted ids to empty
         * lists.
         */
        fun fromJson(
            context: ChatContext,
            pollManager: PollManager,
            obj: JsonObject
        ): Poll = with(obj) {
            Poll(
                context = context,
                pollManager = pollManager,
                pollId = getLongOrDefault("id", -1L),
                messageId = getLongOrDefault("message_id", 0L),
                title = getStringOrDefault("title", "DEFAULT_POLL_TITLE"),
                data = PollData.fromJson(get("data")),
                voterCount = getLongOrDefault("voter_count", -1L),
                options = getJsonArrayOrNull("options")
                    ?.filter { it.isJsonObject }
                    ?.map { it.asJsonObject }
                    ?.mapNotNull { PollOption.fromJson(context, it) }
                    ?: emptyList(),
                createdBy = getStringOrDefault(
                    "created_by",
                    "POLL_DETAILS_DEFAULT_CREATED_BY"
                ),
                allowUserSuggestion = getBooleanOrDefault("allow_user_suggestion", false),
                allowMultipleVotes = getBooleanOrDefault("allow_multiple_votes", false),
                createdAt = getLongOrDefault("created_at", -1L),
                updatedAt = getLongOrDefault("updated_at", -1L),
                closeAt = getLongOrDefault("close_at", -1L),
                status = PollStatus.fromValue(getStringOrNull("status")),
                votedPollOptionIds = getValuesOrDefault<Long>(
                    "voted_option_ids",
                    emptyList()
                )
            )
        }
    }
}
