/*
 * Models an admin message built from JSON. Its status always reads SUCCEEDED, its text is empty,
 * it has no create params and count updates do nothing. Its JSON is the base JSON with the admin
 * type value added.
 */
package app.message

import channel.MessageType
import app.channel.sync.ChatEventHandler
import app.sendbird.ChatContext
import com.google.gson.JsonObject
import com.sendbird.android.params.BaseMessageCreateParams

class AdminMessage: BaseMessage2 {
    private var existingFlag: Boolean = false
    constructor(context: ChatContext, channelManager: ChatEventHandler, obj: JsonObject) : super(context, channelManager, obj)


    override fun getTypeCode(): Int {
        return -1
    }

    override var status: MessageStatus
        get() = MessageStatus.SUCCEEDED
        set(value) {}

    override val messageText: String
        get() = ""

    override fun setCount(count: Int) {}

    override val createParams: BaseMessageCreateParams?
        get() = null

    override fun getEditable() = existingFlag

    override fun toJson() = super.toJson().apply { addProperty("type", MessageType.ADMIN.value) }

    override fun toString(): String {
        return """
            ${super.toString()}
            AdminMessage{}
        """.trimIndent()
    }
}
