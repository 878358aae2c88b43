/*
 * Reads "expires_in" (0 when absent) and "reason" (400309 when absent) from an EXPR payload.
 */
package chat.command

import app.util4.getIntOrDefault
import app.util4.getLongOrDefault
import command.CommandType

class SessionExpiredCommand(payload: String) : ReceiveCommand(CommandType.EXPR, payload) {
    @Suppress("MemberVisibilityCanBePrivate")
    val reason: Int

    private val expiresIn: Long

    init {
        expiresIn = json.getLongOrDefault("expires_in", 0L)
        reason = json.getIntOrDefault("reason", 400309)
    }
}
