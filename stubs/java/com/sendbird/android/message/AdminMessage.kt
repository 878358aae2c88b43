/*
 * Stand-in for the Sendbird Chat SDK's public class AdminMessage (com.sendbird.android.message), a
 * message from the channel's administration with no sender, which no registry here serves;
 * written from its callers in the app's chat list (app/chat2). It exists only once delivered, so
 * it is always SUCCEEDED.
 */
package com.sendbird.android.message

class AdminMessage(
    requestId: String,
    messageId: Long,
    message: String,
    createdAt: Long,
    updatedAt: Long = createdAt,
) : BaseMessage(requestId, messageId, message, null, createdAt, updatedAt, SendingStatus.SUCCEEDED)
