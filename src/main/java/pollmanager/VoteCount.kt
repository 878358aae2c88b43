package pollmanager

import app.util4.getLongOrNull
import com.google.gson.JsonObject

/**
 * The new vote count of one poll option, as a vote event lists it under "updated_vote_counts".
 */
class VoteCount(private val optionId: Long, val voteCount: Long) {

    fun getOptionId(): Long = optionId

    override fun toString(): String = "VoteCount(optionId=$optionId, voteCount=$voteCount)"

    companion object {
        /**
         * Null for a null object or one that lacks option_id or vote_count.
         */
        fun fromJson(obj: JsonObject?): VoteCount? {
            obj ?: return null
            val optionId = obj.getLongOrNull("option_id") ?: return null
            val voteCount = obj.getLongOrNull("vote_count") ?: return null
            return VoteCount(optionId, voteCount)
        }
    }
}
