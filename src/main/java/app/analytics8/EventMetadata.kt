/*
 * Holds one event's session id, timestamp and a map of extra keys, and gives the class value
 * equality over those three fields. equals and hashCode use the same fields, so equal instances
 * hash alike. @JvmOverloads lets Java callers leave out the map, which then defaults to empty.
 */
package app.analytics8

class EventMetadata @JvmOverloads constructor(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, Any> = emptyMap()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventMetadata) return false

        if (sessionId != other.sessionId) return false
        if (timestamp != other.timestamp) return false
        // Map equality compares key-value content, so two maps built in different insertion orders
        // still match.
        if (additionalCustomKeys != other.additionalCustomKeys) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + additionalCustomKeys.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventMetadata(sessionId=$sessionId, timestamp=$timestamp, additionalCustomKeys=$additionalCustomKeys)"
    }
}
