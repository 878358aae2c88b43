package app.channel.events

import com.sendbird.android.exception.SendbirdException

/**
 * Told when an operation finished; [e] is null on success.
 */
fun interface CompletionHandler {
    fun onResult(e: SendbirdException?)
}
