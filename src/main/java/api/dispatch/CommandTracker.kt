package api.dispatch

import chat.command.ReceiveCommand

/**
 * Remembers recent traffic of a [CommandRouter]: the tracking keys of the HTTP requests it sent,
 * and the message commands it already delivered, so a message that arrives twice (for example
 * over the socket and again from a fallback API) is handed on only once. Both records are bounded
 * to the last [capacity] entries.
 */
internal class CommandTracker(private val capacity: Int = 1000) {

    private val requestKeys = LinkedHashSet<String>()
    private val deliveredKeys = LinkedHashSet<String>()

    /** Records that a request with tracking key [key] was sent. */
    @Synchronized
    fun track(key: String) {
        requestKeys.remove(key)
        requestKeys.add(key)
        trim(requestKeys)
    }

    /** Whether a request with tracking key [key] was sent since the last [clear]. */
    @Synchronized
    fun isTracked(key: String): Boolean = key in requestKeys

    /**
     * Drops message commands whose unique id was already delivered (or appears twice in
     * [commands]); every other command passes in order.
     */
    @Synchronized
    fun filter(commands: List<ReceiveCommand>): List<ReceiveCommand> =
        commands.filter { command ->
            val uniqueId = command.uniqueId
            if (!command.isMessageType() || uniqueId.isNullOrEmpty()) {
                true
            } else {
                val key = "${command.commandType}:$uniqueId"
                val isNew = deliveredKeys.add(key)
                trim(deliveredKeys)
                isNew
            }
        }

    @Synchronized
    fun clear() {
        requestKeys.clear()
        deliveredKeys.clear()
    }

    private fun trim(keys: LinkedHashSet<String>) {
        while (keys.size > capacity) {
            keys.remove(keys.first())
        }
    }
}
