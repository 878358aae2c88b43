/*
 * Tracks one inclusive time range of messages, [start, end], with a prevSyncDone flag, and grows
 * it in place by absorbing overlapping chunks through merge. Equality and hash cover all three
 * mutable fields, so both change whenever merge succeeds.
 */
package app.cachehandler

import app.log.LogCategory
import app.log.Logger

class MessageChunk(var start: Long, end: Long, var prevSyncDone: Boolean) {

    var end: Long = end

    private fun intersects(other: MessageChunk): Boolean {
        return overlaps(other.start, other.end)
    }

    fun describeRange(): String = "[$start-$end]"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MessageChunk
        if (start != other.start) return false
        if (end != other.end) return false
        return prevSyncDone == other.prevSyncDone
    }

    /**
     * Inclusive test that assumes startTs <= endTs: for chunk [10-20], the ranges (15, 30) and
     * (20, 30) overlap, (25, 30) does not, and (5, 12) overlaps because 10 <= 12.
     */
    fun overlaps(startTs: Long, endTs: Long): Boolean =
        if (start <= startTs) end >= startTs
        else start <= endTs

    fun merge(target: MessageChunk?): Boolean {
        if (target == null) return false
        Logger.verbose(LogCategory.MESSAGE_SYNC, "merge $this with target $target, intersects : ${intersects(target)}")
        if (intersects(target)) {
            val targetStart = target.start
            val currentStart = start
            // The flag follows whichever chunk starts earlier, or either one on a tie: this
            // [10-20] false merged with [5-15] true becomes [5-20] true.
            prevSyncDone = if (targetStart < currentStart) {
                target.prevSyncDone
            } else if (targetStart > currentStart) {
                prevSyncDone
            } else {
                prevSyncDone || target.prevSyncDone
            }
            start = minOf(currentStart, targetStart)
            end = maxOf(end, target.end)
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + prevSyncDone.hashCode()
        return result
    }

    override fun toString(): String = "MessageChunk(range=${describeRange()}, prevSyncDone=$prevSyncDone)"

    companion object
}
