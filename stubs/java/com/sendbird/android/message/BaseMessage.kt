/*
 * Stand-in for the Sendbird Chat SDK's public class BaseMessage (com.sendbird.android.message),
 * which no registry here serves; written from its callers in the app's chat list (app/chat2):
 * they read message, messageId, requestId, createdAt, updatedAt, sender and sendingStatus, and
 * tell UserMessage and AdminMessage apart. A message with messageId 0 is one not yet acknowledged
 * by the server.
 */
package com.sendbird.android.message

import com.sendbird.android.user.Sender

abstract class BaseMessage(
    val requestId: String,
    messageId: Long,
    message: String,
    val sender: Sender?,
    val createdAt: Long,
    updatedAt: Long,
    sendingStatus: SendingStatus,
) {
    var messageId: Long = messageId
        private set
    var message: String = message
        private set
    var updatedAt: Long = updatedAt
        private set
    var sendingStatus: SendingStatus = sendingStatus
        private set

    /** Marks the message as acknowledged by the server under [id] at [at]. */
    fun markSucceeded(id: Long, at: Long) {
        messageId = id
        updatedAt = at
        sendingStatus = SendingStatus.SUCCEEDED
    }

    fun markFailed() {
        sendingStatus = SendingStatus.FAILED
    }

    /** Applies an edit of the text made at [at]; an older edit is ignored. */
    fun applyEdit(text: String, at: Long): Boolean {
        if (at < updatedAt) return false
        message = text
        updatedAt = at
        return true
    }

    override fun toString(): String =
        "${javaClass.simpleName}(requestId='$requestId', messageId=$messageId, createdAt=$createdAt, sendingStatus=$sendingStatus)"
}
