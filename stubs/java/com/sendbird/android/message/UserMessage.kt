/*
 * Stand-in for the Sendbird Chat SDK's public class UserMessage (com.sendbird.android.message), a
 * text message sent by a user, which no registry here serves; written from its callers in the
 * app's chat list (app/chat2). A new one is PENDING until the server acknowledges it.
 */
package com.sendbird.android.message

import com.sendbird.android.user.Sender

class UserMessage(
    requestId: String,
    messageId: Long,
    message: String,
    sender: Sender?,
    createdAt: Long,
    updatedAt: Long = createdAt,
    sendingStatus: SendingStatus = if (messageId > 0) SendingStatus.SUCCEEDED else SendingStatus.PENDING,
) : BaseMessage(requestId, messageId, message, sender, createdAt, updatedAt, sendingStatus)
