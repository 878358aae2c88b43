/*
 * Maps a status string to OPEN or CLOSED case-insensitively; null or unrecognized values become
 * CLOSED.
 */
package app.poll

enum class PollStatus(internal val value: String) {
    OPEN("open"),
    CLOSED("closed");

    companion object {
        fun fromValue(rawValue: String?): PollStatus {
            return values().firstOrNull { it.value.equals(rawValue, true) } ?: CLOSED
        }
    }
}
