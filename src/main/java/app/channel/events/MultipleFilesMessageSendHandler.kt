package app.channel.events

import app.message.ReplyMessage
import com.sendbird.android.exception.SendbirdException

/**
 * Receives the sent multiple-files message, or the error of a failed send together with the
 * failed message when one was made.
 */
fun interface MultipleFilesMessageSendHandler {
    fun onResult(message: ReplyMessage?, e: SendbirdException?)
}
