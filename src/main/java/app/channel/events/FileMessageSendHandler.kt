package app.channel.events

import app.message.FileMessage
import com.sendbird.android.exception.SendbirdException

/**
 * Receives the sent file message, or the error of a failed send together with the failed message
 * when one was made.
 */
fun interface FileMessageSendHandler {
    fun onResult(message: FileMessage?, e: SendbirdException?)
}
