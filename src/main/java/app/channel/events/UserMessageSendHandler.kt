package app.channel.events

import app.message.UserMessage
import com.sendbird.android.exception.SendbirdException

/**
 * Receives the sent user message, or the error of a failed send together with the failed message
 * when one was made.
 */
fun interface UserMessageSendHandler {
    fun onResult(message: UserMessage?, e: SendbirdException?)
}
