/*
 * Wraps an EROR payload's "code" and "message" fields (0 and "" when absent) in a
 * SendbirdException.
 */
package chat.command

import app.util4.getIntOrDefault
import app.util4.getStringOrDefault
import command.CommandType
import com.sendbird.android.exception.SendbirdException

class ErrorCommand(payload: String) : ReceiveCommand(CommandType.EROR, payload) {
    val exception: SendbirdException

    private val code = json.getIntOrDefault("code", 0)
    private val message = json.getStringOrDefault("message", "")

    /**
     * Must stay after the code and message declarations, because Kotlin runs initializers in
     * source order.
     */
    init {
        exception = SendbirdException(message, code)
    }
}
