/*
 * Declares a sealed message base that adds nothing to BaseMessage2. It only forwards the two
 * constructors: one from stored JSON, and one from a channel, request id, time, sender and status.
 */
package app.message

import channel.BaseChannel
import app.channel.sync.ChatEventHandler
import app.sendbird.ChatContext
import com.google.gson.JsonObject
import com.sendbird.android.user.Sender

sealed class BaseMessage : BaseMessage2 {
    constructor(context: ChatContext, messageManager: ChatEventHandler, jsonObject: JsonObject) : super(context, messageManager, jsonObject)
    constructor(context: ChatContext, messageManager: ChatEventHandler, channel: BaseChannel, requestId: String, createdAt: Long, sender: Sender?, status: MessageStatus, parentMessage: BaseMessage2? = null) : super(context, messageManager, channel, requestId, createdAt, sender, status, parentMessage)
}
